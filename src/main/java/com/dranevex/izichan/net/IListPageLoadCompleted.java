/*
 * Declares a single no-argument callback, so implementers act only on state they already hold.
 */
package com.dranevex.izichan.net;

public interface IListPageLoadCompleted {
  void  processListAfterLoadData();
}
