/*
 * Immutable value that holds twelve device and build attributes. It gives field-by-field equality,
 * a hash mixed from the same twelve fields, and a readable label=value string. Because equals and
 * hashCode call methods directly on each field, all twelve fields must be non-null for either
 * method to work. Two instances with equal fields therefore always produce the same hash.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfoBase {
	public final Integer sdkVersion;
	public final String model;
	public final String hardware;
	public final String device;
	public final String product;
	public final String osBuild;
	public final String manufacturer;
	public final String fingerprint;
	public final String locale;
	public final String country;
	public final String mccMnc;
	public final String applicationBuild;

	/**
	 * Arguments map in declared order, so num becomes sdkVersion, str becomes model, and so on
	 * until str11 becomes applicationBuild. No argument is null-checked here.
	 */
	public AndroidClientInfo(Integer num, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
		this.sdkVersion = num;
		this.model = str;
		this.hardware = str2;
		this.device = str3;
		this.product = str4;
		this.osBuild = str5;
		this.manufacturer = str6;
		this.fingerprint = str7;
		this.locale = str8;
		this.country = str9;
		this.mccMnc = str10;
		this.applicationBuild = str11;
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ClientInfoBase) {
			AndroidClientInfo androidClientInfo = (AndroidClientInfo) ((ClientInfoBase) obj);
			// Compares all twelve fields in declaration order with equals and stops at the first
			// mismatch.
			return this.sdkVersion.equals(androidClientInfo.sdkVersion) && this.model.equals(androidClientInfo.model) && this.hardware.equals(androidClientInfo.hardware) && this.device.equals(androidClientInfo.device) && this.product.equals(androidClientInfo.product) && this.osBuild.equals(androidClientInfo.osBuild) && this.manufacturer.equals(androidClientInfo.manufacturer) && this.fingerprint.equals(androidClientInfo.fingerprint) && this.locale.equals(androidClientInfo.locale) && this.country.equals(androidClientInfo.country) && this.mccMnc.equals(androidClientInfo.mccMnc) && this.applicationBuild.equals(androidClientInfo.applicationBuild);
		}
		return false;
	}

	public final int hashCode() {
		// Starts from sdkVersion's hash XOR 1000003. For each later field it multiplies the
		// running value by 1000003 and XORs in that field's hash. The int multiplications wrap on
		// overflow, which only scrambles bits and is harmless for hashing.
		return ((((((((((((((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003) ^ this.model.hashCode()) * 1000003) ^ this.hardware.hashCode()) * 1000003) ^ this.device.hashCode()) * 1000003) ^ this.product.hashCode()) * 1000003) ^ this.osBuild.hashCode()) * 1000003) ^ this.manufacturer.hashCode()) * 1000003) ^ this.fingerprint.hashCode()) * 1000003) ^ this.locale.hashCode()) * 1000003) ^ this.country.hashCode()) * 1000003) ^ this.mccMnc.hashCode()) * 1000003) ^ this.applicationBuild.hashCode();
	}

	public final String toString() {
		// Appends each label and value in field order; the helper call at the end adds
		// applicationBuild and the closing brace.
		StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
		sb.append(this.sdkVersion);
		sb.append(", model=");
		sb.append(this.model);
		sb.append(", hardware=");
		sb.append(this.hardware);
		sb.append(", device=");
		sb.append(this.device);
		sb.append(", product=");
		sb.append(this.product);
		sb.append(", osBuild=");
		sb.append(this.osBuild);
		sb.append(", manufacturer=");
		sb.append(this.manufacturer);
		sb.append(", fingerprint=");
		sb.append(this.fingerprint);
		sb.append(", locale=");
		sb.append(this.locale);
		sb.append(", country=");
		sb.append(this.country);
		sb.append(", mccMnc=");
		sb.append(this.mccMnc);
		sb.append(", applicationBuild=");
		return StringBuilderUtils.appendAndToString(sb, this.applicationBuild, "}");
	}
}
