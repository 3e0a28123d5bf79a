/*
 * Names the config.AppEnv object from the env package; both names refer to the same single
 * instance.
 */
package env

typealias AppEnv = config.AppEnv
