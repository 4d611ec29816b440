/* Stand-in for the cloud face-verification SDK's (obfuscated) settings class (no registry serves it):
   c_2 is the check mode. */
package c.s.a.g;

public class a_2 {

    public enum c_2 {
        ACT
    }
}
