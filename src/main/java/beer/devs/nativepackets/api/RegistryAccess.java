/*
 * Marked @AnyThread; returns the frozen registries and a registry looked up by string key, both
 * typed as Object.
 */
package beer.devs.nativepackets.api;

@AnyThread
public interface RegistryAccess {
  Object frozenRegistries();

  Object registry(String registryKey);
}
