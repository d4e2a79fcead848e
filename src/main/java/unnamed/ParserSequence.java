package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Chains several parsers into one token stream. Tokens come from `delegate` until it runs out,
 * then from the next entry in `parsers`. `index` always points one past the current delegate's
 * slot, starting at 1 because parsers[0] is the first delegate. Nearly every other method forwards
 * to the current delegate only, so settings, values and locations apply to whichever parser is
 * active at that moment, not to the ones after it.
 */
public final class ParserSequence extends JsonParserBase {
   public JsonParserBase delegate;
   public boolean replayCurrent;
   public final JsonParserBase[] parsers;
   public int index;

   /**
    * The array must hold at least one parser, since parsers[0] becomes the active delegate.
    */
   public ParserSequence(JsonParserBase[] parsers) {
      this.delegate = parsers[0];
      this.replayCurrent = false;
      this.parsers = parsers;
      this.index = 1;
   }

   /**
    * If the second parser is itself a sequence, its remaining parsers are spliced into a flat
    * list, so repeated chaining does not build nested wrappers.
    */
   public static ParserSequence createFlattened(ParserSource first, JsonParserBase second) {
      if (!(second instanceof ParserSequence)) {
         return new ParserSequence(new JsonParserBase[]{first, second});
      } else {
         ArrayList list = new ArrayList();
         list.add(first);
         if (second instanceof ParserSequence) {
            ((ParserSequence)second).addFlattenedParsers(list);
         } else {
            list.add(second);
         }
         return new ParserSequence((JsonParserBase[])list.toArray(new JsonParserBase[list.size()]));
      }
   }

   /**
    * Starts at index - 1, the current delegate's slot, so parsers already used up are skipped but
    * the active one is kept. For example, with [A, B, C] and index 2 (delegate B), this adds B and
    * C. Nested sequences are flattened recursively.
    */
   public final void addFlattenedParsers(ArrayList list) {
      for(int i = this.index - 1; i < this.parsers.length; ++i) {
         JsonParserBase parser = this.parsers[i];
         if (parser instanceof ParserSequence) {
            ((ParserSequence)parser).addFlattenedParsers(list);
         } else {
            list.add(parser);
         }
      }
   }

   public void assignCurrentValue(Object value) {
      this.delegate.assignCurrentValue(value);
   }

   public boolean canParseAsync() {
      return this.delegate.canParseAsync();
   }

   public boolean canReadObjectId() {
      return this.delegate.canReadObjectId();
   }

   public boolean canReadTypeId() {
      return this.delegate.canReadTypeId();
   }

   public boolean canUseSchema(FormatSchema schema) {
      return this.delegate.canUseSchema(schema);
   }

   public void clearCurrentToken() {
      this.delegate.clearCurrentToken();
   }

   /**
    * Closes the active parser and then every parser after it. Afterwards, index equals
    * parsers.length and delegate is the last parser.
    */
   public void close() {
      while(true) {
         this.delegate.close();
         int next = this.index;
         if (next >= this.parsers.length) {
            return;
         }
         this.index = next + 1;
         this.delegate = this.parsers[next];
      }
   }

   /**
    * This location comes from the active parser, so it restarts when the sequence moves to the
    * next parser.
    */
   public JsonLocation currentLocation() {
      return this.delegate.currentLocation();
   }

   public String currentName() {
      return this.delegate.currentName();
   }

   public JsonToken currentToken() {
      return this.delegate.currentToken();
   }

   public int currentTokenId() {
      return this.delegate.currentTokenId();
   }

   public JsonLocation currentTokenLocation() {
      return this.delegate.currentTokenLocation();
   }

   public Object currentValue() {
      return this.delegate.currentValue();
   }

   /**
    * Returns the sequence rather than the delegate's result, so chained calls stay on the
    * sequence. The feature change reaches only the current parser, and later parsers keep their
    * own settings.
    */
   public JsonParserBase disable(ParserFeature feature) {
      this.delegate.disable(feature);
      return this;
   }

   public JsonParserBase enable(ParserFeature feature) {
      this.delegate.enable(feature);
      return this;
   }

   /**
    * Acts only on the active parser's current token.
    */
   public void finishToken() {
      this.delegate.finishToken();
   }

   public BigInteger getBigIntegerValue() {
      return this.delegate.getBigIntegerValue();
   }

   public byte[] getBinaryValue(Base64Variant variant) {
      return this.delegate.getBinaryValue(variant);
   }

   public boolean getBooleanValue() {
      return this.delegate.getBooleanValue();
   }

   public byte getByteValue() {
      return this.delegate.getByteValue();
   }

   public ObjectCodec getCodec() {
      return this.delegate.getCodec();
   }

   public String getCurrentName() {
      return this.delegate.getCurrentName();
   }

   public Object getCurrentValue() {
      return this.delegate.getCurrentValue();
   }

   public BigDecimal getDecimalValue() {
      return this.delegate.getDecimalValue();
   }

   public double getDoubleValue() {
      return this.delegate.getDoubleValue();
   }

   public Object getEmbeddedObject() {
      return this.delegate.getEmbeddedObject();
   }

   public int getFeatureMask() {
      return this.delegate.getFeatureMask();
   }

   public float getFloatValue() {
      return this.delegate.getFloatValue();
   }

   public Object getInputSource() {
      return this.delegate.getInputSource();
   }

   public int getIntValue() {
      return this.delegate.getIntValue();
   }

   public long getLongValue() {
      return this.delegate.getLongValue();
   }

   /**
    * A sequence has no feeder of its own; this is whatever the active parser offers.
    */
   public NonBlockingInputFeeder getNonBlockingInputFeeder() {
      return this.delegate.getNonBlockingInputFeeder();
   }

   public NumberType getNumberType() {
      return this.delegate.getNumberType();
   }

   public FloatNumberType getNumberTypeFP() {
      return this.delegate.getNumberTypeFP();
   }

   public Number getNumberValue() {
      return this.delegate.getNumberValue();
   }

   public Object getNumberValueDeferred() {
      return this.delegate.getNumberValueDeferred();
   }

   public Number getNumberValueExact() {
      return this.delegate.getNumberValueExact();
   }

   public Object getObjectId() {
      return this.delegate.getObjectId();
   }

   /**
    * The context belongs to the active parser, so nesting depth starts over at each parser
    * boundary.
    */
   public ParserContextBase getParsingContext() {
      return this.delegate.getParsingContext();
   }

   public ReadCapabilities getReadCapabilities() {
      return this.delegate.getReadCapabilities();
   }

   public FormatSchema getSchema() {
      return this.delegate.getSchema();
   }

   public short getShortValue() {
      return this.delegate.getShortValue();
   }

   public String getText() {
      return this.delegate.getText();
   }

   public int getText(Writer writer) throws IOException {
      return this.delegate.getText(writer);
   }

   public char[] getTextCharacters() {
      return this.delegate.getTextCharacters();
   }

   public int getTextLength() {
      return this.delegate.getTextLength();
   }

   public int getTextOffset() {
      return this.delegate.getTextOffset();
   }

   public Object getTypeId() {
      return this.delegate.getTypeId();
   }

   public boolean getValueAsBoolean(boolean defaultValue) {
      return this.delegate.getValueAsBoolean(defaultValue);
   }

   public boolean getValueAsBoolean() {
      return this.delegate.getValueAsBoolean();
   }

   public double getValueAsDouble(double defaultValue) {
      return this.delegate.getValueAsDouble(defaultValue);
   }

   public double getValueAsDouble() {
      return this.delegate.getValueAsDouble();
   }

   public int getValueAsInt() {
      return this.delegate.getValueAsInt();
   }

   public long getValueAsLong() {
      return this.delegate.getValueAsLong();
   }

   public String getValueAsString() {
      return this.delegate.getValueAsString();
   }

   public boolean hasTextCharacters() {
      return this.delegate.hasTextCharacters();
   }

   public boolean hasToken(JsonToken token) {
      return this.delegate.hasToken(token);
   }

   public boolean hasTokenId(int id) {
      return this.delegate.hasTokenId(id);
   }

   public boolean isEnabled(ParserFeature feature) {
      return this.delegate.isEnabled(feature);
   }

   public boolean isExpectedNumberIntToken() {
      return this.delegate.isExpectedNumberIntToken();
   }

   public boolean isExpectedStartArrayToken() {
      return this.delegate.isExpectedStartArrayToken();
   }

   public boolean isExpectedStartObjectToken() {
      return this.delegate.isExpectedStartObjectToken();
   }

   public boolean isNaN() {
      return this.delegate.isNaN();
   }

   /**
    * When replayCurrent is set, one call returns the current token without moving forward.
    * Otherwise, a null token from the active parser moves to the next one, skipping any parser
    * that yields no tokens. Null is returned only once the last parser is exhausted. For example,
    * with [A, B] and A finished, index moves from 1 to 2 and B's first token is returned.
    */
   public JsonToken nextToken() {
      JsonParserBase current = this.delegate;
      if (current == null) {
         return null;
      } else if (this.replayCurrent) {
         this.replayCurrent = false;
         return current.currentToken();
      } else {
         JsonToken token = current.nextToken();
         if (token == null) {
            do {
               int next = this.index;
               if (next >= this.parsers.length) {
                  return null;
               }
               this.index = next + 1;
               this.delegate = this.parsers[next];

               token = this.delegate.nextToken();
            } while(token == null);

            return token;
         } else {
            return token;
         }
      }
   }

   /**
    * Like enable, this affects only the active parser and returns the sequence.
    */
   public JsonParserBase overrideFormatFeatures(int values, int mask) {
      this.delegate.overrideFormatFeatures(values, mask);
      return this;
   }

   public JsonParserBase overrideStdFeatures(int values, int mask) {
      this.delegate.overrideStdFeatures(values, mask);
      return this;
   }

   public int readBinaryValue(Base64Variant variant, OutputStream out) throws IOException {
      return this.delegate.readBinaryValue(variant, out);
   }

   public boolean requiresCustomCodec() {
      return this.delegate.requiresCustomCodec();
   }

   /**
    * Stores the value on the active parser only; it is not carried over when the sequence switches
    * parsers.
    */
   public void setCurrentValue(Object value) {
      this.delegate.setCurrentValue(value);
   }

   public JsonParserBase setFeatureMask(int mask) {
      this.delegate.setFeatureMask(mask);
      return this;
   }

   public void setSchema(FormatSchema schema) {
      this.delegate.setSchema(schema);
   }

   /**
    * Skips only when positioned on an object or array start, counting depth until the matching
    * end. For example, the tokens { [ ] } take depth 1 to 2, back to 1, then 0, where it returns.
    * It uses this.nextToken, so skipping can cross into the next parser, and it also stops quietly
    * if input runs out.
    */
   public JsonParserBase skipChildren() {
      if (this.delegate.currentToken() == JsonToken.START_OBJECT || this.delegate.currentToken() == JsonToken.START_ARRAY) {
         int depth = 1;

         while(true) {
            JsonToken token;
            do {
               token = this.nextToken();
               if (token == null) {
                  return this;
               }

               if (token._isStructStart) {
                  ++depth;
               }
            } while(!token._isStructEnd);

            --depth;
            if (depth == 0) {
               return this;
            }
         }
      } else {
         return this;
      }
   }

   public StreamReadConstraints streamReadConstraints() {
      return this.delegate.streamReadConstraints();
   }

   /**
    * Reports the version of whichever parser is active.
    */
   public Version version() {
      return this.delegate.version();
   }
}
