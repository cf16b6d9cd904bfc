package unnamed;

/**
 * Four modes; SwitchMapHolder maps all but SELF, which stays 0.
 */
public enum LaunchMode {
    
    STANDARD, INTENT, SELF, BROADCAST
    
}
