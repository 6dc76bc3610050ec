/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves:
 * asked before each pick whether its permissions allow it to run now.
 */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
