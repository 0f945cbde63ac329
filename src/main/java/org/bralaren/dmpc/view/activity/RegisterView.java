/*
 * Public interface with no members; RegisterActivity implements it without gaining any methods.
 */
package org.bralaren.dmpc.view.activity;

public interface RegisterView {
}
