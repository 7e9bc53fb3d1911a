package app.init

/** The core start task the module tasks depend on: App registers it as EnvInitTask. */
typealias CoreInitTask = mod.main.init.EnvInitTask
