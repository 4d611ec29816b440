/* Stand-in for the cloud face-verification SDK's (obfuscated) login listener (no registry serves it):
   a() logged in, b(error) refused. */
package c.s.a.e;

public interface b_2 {

    void a();

    void b(c.s.a.d.a_2 error);
}
