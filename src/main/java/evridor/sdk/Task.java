/*
 * Single-method unit of work, run through execute with no arguments and no result.
 */
package evridor.sdk;

public interface Task {
        void execute();
}
