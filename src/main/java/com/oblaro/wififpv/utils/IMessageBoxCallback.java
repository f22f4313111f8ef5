package com.oblaro.wififpv.utils;

/**
 * Receives the index of the button pressed in a message box.
 */
public interface IMessageBoxCallback
{
  void MessageBoxResult(int btnIndex);
}
