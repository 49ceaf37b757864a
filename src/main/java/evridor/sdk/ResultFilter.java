package evridor.sdk;

public interface ResultFilter {
    boolean accept(ResultItem item);
}
