/*
 * Callback interface with one no-argument notification, onNavigationEnd.
 */
package com.evridor.navigation.widget.view;

public interface NavigationSessionListener {

  void onNavigationEnd();
}
