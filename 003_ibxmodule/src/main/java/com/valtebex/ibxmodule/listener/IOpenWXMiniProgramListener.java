/*
 * Callback for opening a mini program, given its id and path.
 */
package com.valtebex.ibxmodule.listener;

public interface IOpenWXMiniProgramListener {
    void openMiniProgram(String id, String path);
}
