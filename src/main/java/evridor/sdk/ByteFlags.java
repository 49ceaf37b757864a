package evridor.sdk;

/**
 * The byte-sized counterpart of BitFlags: the log levels that Log2 tests against its level mask.
 */
public interface ByteFlags {
}
