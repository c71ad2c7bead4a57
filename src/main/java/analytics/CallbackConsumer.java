/*
 * Adapts an RxJava Consumer callback to AppAnalyticsTracker: whatever value arrives, accept calls
 * the owner's addAppProperties, and kind only selects a switch case that makes the same call.
 */
package analytics;

import io.reactivex.functions.Consumer;

public final class CallbackConsumer implements Consumer {
  public final int kind;
  public final AppAnalyticsTracker owner;

  public CallbackConsumer(AppAnalyticsTracker owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  // Both kinds of events refresh the tracker's app properties.
  @Override
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        {
          this.owner.addAppProperties();
          return;
        }
      default:
        {
          this.owner.addAppProperties();
          return;
        }
    }
  }
}
