// Stand-in for the maker's configuration framework (com.minonix.configuration), which is not
// available; EduplusEnv only holds it.
package com.minonix.configuration;

public interface IConfigFactory {
}
