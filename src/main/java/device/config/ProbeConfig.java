package device.config;

/** The settings a probe is made with; the probes read none yet. */
public class ProbeConfig {
}
