/*
 * Byte-array transform that encrypts outgoing request bodies and decrypts response bodies.
 */
package com.fl.gamehelper.protocol.charge.base;

public interface EncryptAndDecrypt {
  
  public byte[] encrypt(byte[] data);
  public byte[] decrypt(byte[] data);
  
}
