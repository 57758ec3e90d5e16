package unnamed;

/**
 * EmulatorCheckInterface under the name EmulatorCheckService uses; same descriptor, so callers
 * reading it as EmulatorCheckInterface get the service's answer.
 */
public interface IEmulatorCheck extends EmulatorCheckInterface {

    abstract class Stub extends EmulatorCheckInterface.Stub implements IEmulatorCheck {
    }
}
