/* Stand-in for the cloud face-verification SDK's (obfuscated) error (no registry serves it): a() its text. */
package c.s.a.d;

public class a_2 {

    private final String text;

    public a_2(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
