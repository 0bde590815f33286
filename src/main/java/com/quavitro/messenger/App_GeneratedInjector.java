/*
 * Declares the method that injects dependencies into an App instance.
 */
package com.quavitro.messenger;

public interface App_GeneratedInjector {
  void injectApp(App App);
}
