// Stand-in for the maker's cache framework (com.minonix.cache.inter), which is not available;
// EduplusEnv only holds it.
package com.minonix.cache.inter;

public interface ICacheFactory {
}
