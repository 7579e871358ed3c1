/*
 * Keeps named key/value stores that share one process-wide registry: a static Hashtable maps each
 * cache name to a Cache, and each Cache wraps its own Hashtable. Constructing a Cache registers it
 * under its name, replacing any earlier cache with that name. The static put creates a cache the
 * first time a name is used.
 */
package org.elrobex.util;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Cache {
  private static Hashtable caches = new Hashtable();

  /**
   * Hashtable rejects null keys and values, so put with either one null throws
   * NullPointerException.
   */
  private Hashtable values = new Hashtable();
  private String name;

  public String getName() { return name; }

  public void put(Object key, Object value) {
    values.put(key, value);
  }

  public Object get(Object key) {
    return values.get(key);
  }

  public Enumeration getKeys() {
    return values.keys();
  }

  public Enumeration getElements() {
    return values.elements();
  }

  public void remove(Object key) {
    values.remove(key);
  }

  /* static methods */

  public static Cache getCache(String name) {
    // This guard is needed because Hashtable.get(null) throws NullPointerException.
    if (name == null) return null;
    return (Cache) caches.get(name);
  }

  public static Object get(String cacheName, Object key) {
    Cache cache;
    if ((cache = (Cache) caches.get(cacheName)) == null) return null;
    return cache.get(key);
  }

  public static void put(String cacheName, Object key, Object value) {
    Cache cache;
    if ((cache = (Cache) caches.get(cacheName)) == null) {
      cache = new Cache(cacheName);
      caches.put(cacheName, cache);
    }
    cache.put(key, value);
  }

  public static void remove(String cacheName, Object key) {
    Cache cache;
    if ((cache = (Cache) caches.get(cacheName)) == null)  return;
    cache.remove(key);
  }

  /**
   * Unregisters the cache and returns it, or returns null if no cache had that name.
   */
  public static Cache delete(String cacheName) {
    return (Cache) caches.remove(cacheName);
  }

  public static void add(Cache cache) {
    caches.put(cache.getName(), cache);
  }

  /* constructors */

  public Cache(String name) {
    this.name = name;
    // Registration happens here, so any new Cache whose name is already in use replaces the
    // registered one.
    caches.put(name, this);
  }

}
