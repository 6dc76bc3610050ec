// Stand-in for NetEase NIM uikit's impl.NimUIKitImpl: the common P2P session customization.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

public final class NimUIKitImpl {
    public static SessionCustomization commonP2PSessionCustomization = new SessionCustomization();
}
