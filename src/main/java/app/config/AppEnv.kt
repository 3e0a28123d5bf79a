/*
 * Makes config.AppEnv reachable from the app.config package under the same name.
 */
package app.config

typealias AppEnv = config.AppEnv
