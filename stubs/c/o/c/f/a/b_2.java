/* Stand-in for the call SDK's call user (obfuscated, no registry serves it): read by Gson from the page's JSON. */
package c.o.c.f.a;

public class b_2 {
    public String a; // id
    public String b; // name
    public String c; // avatar
}
