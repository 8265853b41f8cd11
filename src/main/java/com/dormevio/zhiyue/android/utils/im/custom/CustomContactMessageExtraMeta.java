/*
 * Plain holder for three strings (contact, contactTip and task); the public fields and the final
 * getters and setters read and write the same values with no checks.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

public final class CustomContactMessageExtraMeta {
  public String   contact;
  public String   contactTip;
  public String   task;

  public final String getContact() {
    return this.contact;
  }

  public final String getContactTip() {
    return this.contactTip;
  }

  public final String getTask() {
    return this.task;
  }

  public final void setContact(String contact) {
    this.contact = contact;
  }

  public final void setContactTip(String contactTip) {
    this.contactTip = contactTip;
  }

  public final void setTask(String task) {
    this.task = task;
  }
}
