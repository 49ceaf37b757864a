/*
 * Empty marker type passed with a view to Presenter2.attach.
 */
package com.jalnetec.app.nexgen.mvp.impl;

public interface ViewContext {
}
