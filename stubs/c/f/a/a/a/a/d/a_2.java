/* Stand-in for the Douyin open SDK's (obfuscated) authorisation request (no registry serves it):
   g is the scope, c_4 the state the answer carries back. */
package c.f.a.a.a.a.d;

public class a_2 {
    public String g;
    public String c_4;
}
