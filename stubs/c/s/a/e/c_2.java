/* Stand-in for the cloud face-verification SDK's (obfuscated) result listener (no registry serves it). */
package c.s.a.e;

public interface c_2 {

    void a(c.s.a.d.b_2 result);
}
