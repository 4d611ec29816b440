/* Stand-in for the Umeng social SDK's UMShareListener (no registry serves it): the stand-in's
   share goes to the system share sheet, which reports nothing back, so it has no callbacks. */
package com.umeng.socialize;

public interface UMShareListener {
}
