package ht.com.aov_analog.sdk.models.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import ht.com.aov_analog.sdk.models.state.PESDKConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map containing all {@link Settings} object types running on this state.
 * It's not allowed to store two times the same type of {@link Settings}.<br>
 * Also you can provide an event processor class.
 */
public class SettingsList implements Parcelable, SettingsHolderInterface {
      /**
     * Every available {@link Settings} will be stored here.
     * It's restricted that their may only be one instance of each type,
     * can be retrieved via {@link #getSettingsModel(java.lang.Class)}.
     */
    protected Map<Class<? extends StateObservable>, Settings> settingsList;
    private Class<? extends EventHandlerInterface> eventProcessor;

    public SettingsList() {
        this.settingsList = new ConcurrentHashMap<>();
    }

    /**
     * The given map is used as is, not copied; getSettingsModel is synchronized either way.
     */
    protected SettingsList(final HashMap<Class<? extends StateObservable>, Settings> settingsList) {
        this.settingsList = settingsList;
    }

    /**
     * The parcel carries only a File. The settings are read from that file and unmarshalled into a
     * second Parcel, and reads must follow the order of writeToParcel: event processor class,
     * entry count, then class and settings pairs.
     */
    protected SettingsList(final Parcel parcelIn) {
        Parcel p = Parcel.obtain();
        FileInputStream is = null;

        try {
            File file = (File) parcelIn.readSerializable();
            if (file == null) {
                throw new IOException("Settings file missing");
            }
            is = new FileInputStream(file);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            // Reads the file in 16 KiB chunks.
            byte[] data = new byte[16384];

            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            byte[] bytes = buffer.toByteArray();
            p.unmarshall(bytes, 0, bytes.length);
            // Rewind before reading the unmarshalled data.
            p.setDataPosition(0);

            eventProcessor = (Class) p.readSerializable();

            int mapSize = p.readInt();
            settingsList = new HashMap<>(mapSize);

            for (int i = 0; i < mapSize; i++) {
                final Class<? extends Settings> settingsClass = (Class) p.readSerializable();
                final Settings settingsObject = p.readParcelable(settingsClass.getClassLoader());
                settingsList.put(settingsClass, settingsObject);
                // Each restored instance is bound first and then takes its restored values as the
                // baseline for hasChanges.
                settingsObject.onBind(this);
                settingsObject.saveInitState();
            }

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            //Fallback for Settings that could not be recreated by Parcelable
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    //No proper handling for this error, we just trying to continue.
                }
            }

            // On a read failure, all entries restored so far are dropped and the list starts
            // empty.
            settingsList = new HashMap<>();
        }
        p.recycle();
    }

    /**
     * Define a custom eventProcessor to this state.
     * You can set the eventProcessor only as Class because every {@link EventHandlerInterface}
     * is using default constructor and so we can recreate only these via Parcelable.
     *
     * @param eventProcessor The interface type we use for calling event subscribers.
     */
    public SettingsList setEventProcessor(final Class<? extends EventHandlerInterface> eventProcessor) {
        this.eventProcessor = eventProcessor;
        return this;
    }

    /**
     * Sets the EventTracker.
     */
    public SettingsList setEventTracker(EventTracker eventTracker) {
        // Keyed by the tracker's runtime class, replacing any tracker of that class already
        // stored.
        settingsList.put(eventTracker.getClass(), eventTracker);
        eventTracker.onBind(this);
        return this;
    }

    /**
     * The getter for the event processor.
     *
     * @return The type of processor for this Settings.
     */
    public Class<? extends EventHandlerInterface> getEventProcessorClass() {
        return eventProcessor;
    }

    public PESDKConfig getConfig() {
        return getSettingsModel(PESDKConfig.class);
    }

    /**
     * Try to get a stored settings model.
     * If it's not stored we try to create a new one.
     *
     * @param settingsModelClass The class of the {@link Settings} you want to get.
     * @return A new or stored Settings instance.
     */
    @Override
    public synchronized <StateClass extends Settings> StateClass getSettingsModel(final Class<StateClass> settingsModelClass) {
        // A null class yields null instead of an exception.
        if (settingsModelClass == null)
            return null;
        //noinspection unchecked
        StateClass settingsModelInstance = (StateClass) settingsList.get(settingsModelClass);
        if (settingsModelInstance == null) {
            try {
                //Is the default constructor available?
                try {
                    // getConstructor throws rather than returning null when there is no public
                    // no-argument constructor, so both paths end in the same error.
                    if (settingsModelClass.getConstructor() == null)
                        throw new RuntimeException("StateClass: \"" + settingsModelClass + "\" has no default constructor");
                } catch (Exception e) {
                    throw new RuntimeException("StateClass: \"" + settingsModelClass + "\" has no default constructor");
                }
                //Create the object.
                settingsModelInstance = settingsModelClass.newInstance();
                //Store the new setting into the map.
                settingsList.put(settingsModelInstance.getClass(), settingsModelInstance);
                //Bind this object to this list.
                settingsModelInstance.onBind(this);
                // Saved after onBind, in the same order as in the parcel constructor.
                settingsModelInstance.saveInitState();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during creation surfaces as a RuntimeException, and nothing is
                // stored if newInstance fails.
                throw new RuntimeException("For details of this error see the log output before", e);
            }
        }
        return settingsModelInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marshals everything into a separate Parcel, writes it to a temp file and puts only the File
     * into dest, so dest does not grow with the size of the settings.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        Parcel p = Parcel.obtain();
        p.writeSerializable(eventProcessor);

        p.writeInt(settingsList.size());
        for (Map.Entry pair : settingsList.entrySet()) {
            // Keys are Class objects, which are Serializable. Values must be Parcelable.
            p.writeSerializable((Serializable) pair.getKey());
            p.writeParcelable((Parcelable) pair.getValue(), flags);
        }


        byte[] bytes = p.marshall();

        try {
            File f = File.createTempFile("settingsFile", "dump");
            // Deletion is only requested for when the VM terminates.
            f.deleteOnExit();

            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            out.write(bytes);
            out.close();

            dest.writeSerializable(f);

        } catch (IOException e) {
            e.printStackTrace();
            dest.writeSerializable(null);
        }

        p.recycle();
    }


    public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
        @Override
        public SettingsList createFromParcel(final Parcel source) {
            return new SettingsList(source);
        }

        @Override
        public SettingsList[] newArray(final int size) {
            return new SettingsList[size];
        }
    };
}
