package evridor.sdk;

public final class ConfigLogger {
}
