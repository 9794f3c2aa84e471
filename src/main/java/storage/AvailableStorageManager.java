package storage;

/** Keeps track of the device storage available to downloads; DataService holds one. */
public class AvailableStorageManager {
}
