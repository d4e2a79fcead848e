/*
 * Maps one input to a result according to kind. The cases cover BlackboardBean action tests,
 * single-character tests ('-', 'T' or 't', ':' and digits), JSON tree helpers, serializer setup,
 * and lookups delegated to NetCheckActivity, TCEFileUtils and TangInkBoardHostView. Most cases
 * cast their argument to the type they expect, so an argument of another type throws
 * ClassCastException. Predicate cases return boxed Booleans, and the setup cases change their
 * argument in place and return Unit.
 */
package unnamed;

import android.content.res.Resources;
import android.net.LinkAddress;
import android.util.Log;

import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView;
import com.dratetia.studentmobilesim.data.bean.BlackboardBean;
import com.dratetia.studentmobilesim.index.mine.account.login.NetCheckActivity;
import com.dratetia.studentmobilesim.utils.SerializationUtils;
import com.dratetia.studentmobilesim.utils.TCEFileUtils;

import java.net.InetAddress;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;

// Several single-argument lambdas merged into one class; kind selects which one runs.
public final class ValueDispatcher implements Function1 {
    /**
     * Picks the branch in invoke. Values above 28 or below 0 fall to the last, Map.Entry-based
     * branch.
     */
    public final int kind;

    public ValueDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonLiteral nullValue;
        int i = this.kind;
        // Shared result for the character and UI-mode tests. It starts false, so a non-match
        // returns false.
        boolean matches = false;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                BlackboardBean blackboardBean = (BlackboardBean) obj;
                // Dereferencing here makes a null bean fail at once with NullPointerException.
                blackboardBean.getClass();
                // True only when the action equals "scroll". areEqual treats a null action as no
                // match.
                return Boolean.valueOf(Intrinsics.areEqual(blackboardBean.getAction(), "scroll"));
            case 1:
                BlackboardBean blackboardBean2 = (BlackboardBean) obj;
                blackboardBean2.getClass();
                return Boolean.valueOf(Intrinsics.areEqual(blackboardBean2.getAction(), "min"));
            // Cases 2 and 3 repeat cases 1 and 0, so either kind gives the same test.
            case 2:
                BlackboardBean blackboardBean3 = (BlackboardBean) obj;
                blackboardBean3.getClass();
                return Boolean.valueOf(Intrinsics.areEqual(blackboardBean3.getAction(), "min"));
            case 3:
                BlackboardBean blackboardBean4 = (BlackboardBean) obj;
                blackboardBean4.getClass();
                return Boolean.valueOf(Intrinsics.areEqual(blackboardBean4.getAction(), "scroll"));
            case 4:
                JsonNode jsonNode = (JsonNode) obj;
                // Returns the node as a JsonLiteral, or null for any other node type and for null
                // input.
                if (jsonNode instanceof JsonLiteral) {
                    nullValue = (JsonLiteral) jsonNode;
                } else {
                    nullValue = null;
                }
                return nullValue;
            case 5:
                CorruptionException corruptionException = (CorruptionException) obj;
                corruptionException.getClass();
                // A corrupt store is logged and replaced by the empty session config instead of
                // propagating the exception.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruptionException);
                return SessionDatastoreImpl.emptySessionConfig;
            case 6:
                // Cases 6 to 11 each test one character and return the result.
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 7:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 8:
                char charValue = ((Character) obj).charValue();
                if (charValue == 'T' || charValue == 't') {
                    matches = true;
                }
                return Boolean.valueOf(matches);
            case 9:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 10:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 11:
                char charValue2 = ((Character) obj).charValue();
                // ':' is the character right after '9', so this range accepts only '0' through
                // '9'. For example, '5' passes and ':' fails.
                if ('0' <= charValue2 && charValue2 < ':') {
                    matches = true;
                }
                return Boolean.valueOf(matches);
            case 12:
                ClassBuilder classBuilder = (ClassBuilder) obj;
                classBuilder.getClass();
                // Registers the five JSON element kinds in this order, each wrapped in a
                // DeferredDescriptor whose DescriptorFactory kind runs from 8 to 12.
                DescriptorFactory descriptorFactory = new DescriptorFactory(8);
                ClassBuilder.addElement$default(classBuilder, "JsonPrimitive", new DeferredDescriptor(descriptorFactory));
                DescriptorFactory descriptorFactory2 = new DescriptorFactory(9);
                ClassBuilder.addElement$default(classBuilder, "JsonNull", new DeferredDescriptor(descriptorFactory2));
                DescriptorFactory descriptorFactory3 = new DescriptorFactory(10);
                ClassBuilder.addElement$default(classBuilder, "JsonLiteral", new DeferredDescriptor(descriptorFactory3));
                DescriptorFactory descriptorFactory4 = new DescriptorFactory(11);
                ClassBuilder.addElement$default(classBuilder, "JsonObject", new DeferredDescriptor(descriptorFactory4));
                DescriptorFactory descriptorFactory5 = new DescriptorFactory(12);
                ClassBuilder.addElement$default(classBuilder, "JsonArray", new DeferredDescriptor(descriptorFactory5));
                return unit;
            case 13:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                String str = (String) entry.getKey();
                JsonElement jsonElement = (JsonElement) entry.getValue();
                StringBuilder sb = new StringBuilder();
                // The key is written quoted and escaped, and the value uses its own toString. For
                // example, key a with value 1 gives "a":1.
                JsonStringEncoder.printQuoted(sb, str);
                sb.append(':');
                sb.append(jsonElement);
                return sb.toString();
            case 14:
                KeyValuePair keyValuePair = (KeyValuePair) obj;
                keyValuePair.getClass();
                JsonNodeBase jsonNodeBase = keyValuePair.parent;
                // Walks one step up: it returns the parent only when the parent is also a
                // KeyValuePair, and null otherwise.
                if (jsonNodeBase instanceof KeyValuePair) {
                    return (KeyValuePair) jsonNodeBase;
                }
                return null;
            case 15:
                KeyValuePair keyValuePair2 = (KeyValuePair) obj;
                keyValuePair2.getClass();
                // Formats the pair as key=value. For example, key x with value 3 gives x=3.
                return keyValuePair2.key + "=" + keyValuePair2.value;
            case 16:
                return NetCheckActivity.linkAddressText((LinkAddress) obj);
            case 17:
                return NetCheckActivity.hostAddressText((InetAddress) obj);
            case 18:
                SerializerConfig serializerConfig = (SerializerConfig) obj;
                serializerConfig.getClass();
                // Sets up a tolerant, readable configuration: unknown keys are skipped, parsing is
                // lenient, output is indented, defaults are written, and "type" is the class
                // discriminator.
                serializerConfig.ignoreUnknownKeys = true;
                serializerConfig.isLenient = true;
                serializerConfig.prettyPrint = true;
                serializerConfig.encodeDefaults = true;
                serializerConfig.classDiscriminator = "type";
                return unit;
            case 19:
                // Case 19 tests any input for null, and case 20 returns its input unchanged.
                return Boolean.valueOf(obj == null);
            case 20:
                return obj;
            case 21:
                return SerializationUtils.configureJson$lambda$0((SerializerConfig) obj);
            case 22:
                Resources resources = (Resources) obj;
                resources.getClass();
                // Masks the night-mode bits (48) and compares them with the night value (32), so
                // the result is true when the dark theme is active.
                if ((resources.getConfiguration().uiMode & 48) == 32) {
                    matches = true;
                }
                return Boolean.valueOf(matches);
            case 23:
                // Case 23 and the cases after it only cast and delegate, so their results come
                // from the named helpers.
                return TCEFileUtils.formatHexByte((Byte) obj);
            case 24:
                return TangInkBoardHostView.selectionOwnerIdOf((Shape) obj);
            case 25:
                return TangInkBoardHostView.existingLayerId((Shape) obj);
            case 26:
                return TangInkBoardHostView.pruneLayerId((Shape) obj);
            case 27:
                return TangInkBoardHostView.lockedLayerId((Shape) obj);
            case 28:
                return TangInkBoardHostView.lockedLayerIdOf((Shape) obj);
            default:
                // Any kind not matched above ends here, so its argument must be a Map.Entry.
                return TangInkBoardHostView.layerIdsOfEntry((Map.Entry) obj);
        }
    }
}
