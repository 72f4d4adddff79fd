/*
 * An abstract Settings subclass whose event enum has a single constant. It reports no non-default
 * values and no changes, and it parcels only what Settings itself writes.
 */
package ht.com.aov_analog.sdk.models.state.manager;

import android.os.Parcel;

public abstract class EventTracker extends Settings<EventTracker.Event> {
    enum Event {
        Event
    }

    public EventTracker() {
        super(Event.class);
    }

    protected EventTracker(final Parcel parcelIn) {
        super(parcelIn);
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

}
