/*
 * Callback reporting that an action finished, either successfully or with failure.
 */
package com.oblaro.wififpv.loggers;

public interface IActionListener
{
  void OnComplete();
  
  void OnFailure();
}
