// Stand-in for the version check library's force-update listener (no registry serves it): called when the update
// notice is turned down.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
