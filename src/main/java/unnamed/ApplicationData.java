package unnamed;

/**
 * Immutable holder of application identity fields with value-based equality, hashing and a
 * readable string form. Identifier and version are compared and hashed without null checks, so
 * both must be non-null. The other four fields may be null: a null field equals only another null
 * and hashes as 0, so equal objects always produce equal hashes.
 */
public final class ApplicationData extends y60 {
   public final String identifier;
   public final String version;
   public final String displayVersion;
   public final String installationUuid;
   public final String developmentPlatform;
   public final String developmentPlatformVersion;

   public ApplicationData(String identifier, String version, String displayVersion, String installationUuid, String developmentPlatform, String developmentPlatformVersion) {
      this.identifier = identifier;
      this.version = version;
      this.displayVersion = displayVersion;
      this.installationUuid = installationUuid;
      this.developmentPlatform = developmentPlatform;
      this.developmentPlatformVersion = developmentPlatformVersion;
   }

   /**
    * The result starts false and becomes true only after all six fields pass in turn; the same
    * instance short-circuits to true.
    */
   public boolean equals(Object other) {
      boolean fallback = false;
      boolean result = fallback;
      if (other == this) {
         return true;
      } else {
         result = fallback;
         if (other instanceof y60) {
            ApplicationData that = (ApplicationData)((y60)other);
            result = fallback;
            if (this.identifier.equals(that.identifier) && this.version.equals(that.version)) {
               result = fallback;
               // Each optional field is compared null-safely: two nulls match, while one null and
               // one non-null do not.
               if ((this.displayVersion == null ? that.displayVersion == null : this.displayVersion.equals(that.displayVersion))) {
                  result = fallback;
                  if (((this.installationUuid == null ? that.installationUuid == null : this.installationUuid.equals(that.installationUuid)))) {
                     result = fallback;
                     if ((this.developmentPlatform == null ? that.developmentPlatform == null : this.developmentPlatform.equals(that.developmentPlatform))) {
                        result = fallback;
                        if ((this.developmentPlatformVersion == null ? that.developmentPlatformVersion == null : this.developmentPlatformVersion.equals(that.developmentPlatformVersion))) {
                           result = true;
                        }
                     }
                  }
               }
            }
         }
      }
      return result;
   }

   public int hashCode() {
      // Fields are folded in a fixed order by XOR followed by a constant multiply, with int
      // overflow wrapping silently. For example, with all four optional fields null each XOR adds
      // 0, so the result is just the identifier/version mix times the remaining multipliers.
      int hash = ((this.identifier.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode()) * 1000003;
      int displayHash;
      if (this.displayVersion == null) {
         displayHash = 0;
      } else {
         displayHash = this.displayVersion.hashCode();
      }
      // This step uses a different multiplier from the other steps, so changing it changes every
      // hash produced.
      hash = (hash ^ displayHash) * -721379959;

      int uuidHash;
      if (this.installationUuid == null) {
         uuidHash = 0;
      } else {
         uuidHash = this.installationUuid.hashCode();
      }
      hash = (hash ^ uuidHash) * 1000003;

      int platformHash;
      if (this.developmentPlatform == null) {
         platformHash = 0;
      } else {
         platformHash = this.developmentPlatform.hashCode();
      }
      hash = (hash ^ platformHash) * 1000003;

      int platformVersionHash = 0;
      if (this.developmentPlatformVersion != null) {
         platformVersionHash = this.developmentPlatformVersion.hashCode();
      }

      return hash ^ platformVersionHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Application{identifier=");
      builder.append(this.identifier);
      builder.append(", version=");
      builder.append(this.version);
      builder.append(", displayVersion=");
      builder.append(this.displayVersion);
      builder.append(", organization=");
      // The organization slot is always printed as "null"; no field backs it.
      builder.append((Object)null);
      builder.append(", installationUuid=");
      builder.append(this.installationUuid);
      builder.append(", developmentPlatform=");
      builder.append(this.developmentPlatform);
      builder.append(", developmentPlatformVersion=");
      builder.append(this.developmentPlatformVersion);
      builder.append("}");
      return builder.toString();
   }
}
