/* Stand-in for the cloud face-verification SDK's (obfuscated) result (no registry serves it):
   b() whether verified, a() the error if not. */
package c.s.a.d;

public class b_2 {

    private final boolean success;
    private final a_2 error;

    public b_2(boolean success, a_2 error) {
        this.success = success;
        this.error = error;
    }

    public boolean b() {
        return success;
    }

    public a_2 a() {
        return error;
    }
}
