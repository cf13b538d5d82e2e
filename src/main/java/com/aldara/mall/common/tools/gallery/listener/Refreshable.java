/*
 * Single-method contract that lets other code ask an implementer to refresh itself.
 */
package com.aldara.mall.common.tools.gallery.listener;

public interface Refreshable {

    void refresh();
}
