/*
 * Mutable event that pairs a string type with an optional payload; the one-argument constructor
 * leaves the payload null until setData is called.
 */
package com.dratetia.studentmobilesim.data.bean;

public final class MessageEvent {
  private Object data;
  private String type;

  public MessageEvent(String type, Object data) {
    this.type = type;
    this.data = data;
  }

  public MessageEvent(String type) {
    this.type = type;
  }

  public final Object getData() {
    return this.data;
  }

  public final String getType() {
    return this.type;
  }

  public final void setData(Object v) {
    this.data = v;
  }

  public final void setType(String v) {
    this.type = v;
  }
}
