// Stand-in for NetEase NIM uikit's api.model.session.SessionCustomization: how a chat session is
// customised; passed as a Serializable extra, it carries nothing here.
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
