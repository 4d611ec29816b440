/* Stand-in for the HTTP helper library's common request builder (obfuscated, no registry serves it). */
package c.u.a.a.b;

public abstract class b_2 {

    protected String url;

    public b_2 a(String url) {
        this.url = url;
        return this;
    }
}
