/*
 * Looks up a Settings instance by its class.
 */
package ht.com.aov_analog.sdk.models.state.manager;

public interface SettingsHolderInterface {

    <StateClass extends Settings> StateClass getSettingsModel(Class<StateClass> clazz);
}
