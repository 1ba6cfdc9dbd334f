/*
 * Meta holds three optional fields: a time string, a long version and a map from String keys to
 * Remote messages. Each unset field is stored as null. Instances come only from the nested
 * _Builder, which marks each field in two BitSets, one for set and one for modified, and calls the
 * private constructor on build(). The _Field enum and the single kDescriptor let generic code
 * reach the fields by numeric id (1 to 3) or by name. writeBinary and the builder's readBinary
 * share one binary layout: a type byte and a short field id, then the value, with a STOP byte at
 * the end.
 */
package net.elvevik.idltool.meta;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import net.elvevik.providence.PMessage;
import net.elvevik.providence.PMessageBuilder;
import net.elvevik.providence.descriptor.PDefaultValueProvider;
import net.elvevik.providence.descriptor.PDescriptor;
import net.elvevik.providence.descriptor.PDescriptorProvider;
import net.elvevik.providence.descriptor.PField;
import net.elvevik.providence.descriptor.PMap;
import net.elvevik.providence.descriptor.PMessageDescriptor;
import net.elvevik.providence.descriptor.PPrimitive;
import net.elvevik.providence.descriptor.PRequirement;
import net.elvevik.providence.descriptor.PStructDescriptor;
import net.elvevik.providence.descriptor.PStructDescriptorProvider;
import net.elvevik.providence.descriptor.PValueProvider;
import net.elvevik.providence.serializer.SerializerException;
import net.elvevik.providence.serializer.binary.BinaryFormatUtils;
import net.elvevik.providence.serializer.binary.BinaryReader;
import net.elvevik.providence.serializer.binary.BinaryType;
import net.elvevik.providence.serializer.binary.BinaryWriter;
import net.elvevik.util.Binary;
import net.elvevik.util.Strings;
import net.elvevik.util.collect.UnmodifiableSortedMap;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

@Immutable
public class Meta
        implements Meta_OrBuilder,
                   PMessage<Meta>,
                   Comparable<Meta>,
                   BinaryWriter {
    /**
     * Value getVersion returns while version is unset, on both Meta and its builder.
     */
    private final static long kDefaultVersion = 0L;
    /**
     * Empty map returned by getRemotes while remotes is unset; it is also the default value that
     * _Field.REMOTES reports.
     */
    private final static Map<String,Remote> kDefaultRemotes = new PMap.DefaultBuilder<String,Remote>().build();

    /**
     * A null in any of these three fields means the field is unset; the has* methods test only for
     * null.
     */
    private final transient String mTime;
    private final transient Long mVersion;
    private final transient Map<String,Remote> mRemotes;

    /**
     * Cached hash, where 0 means not yet computed; a field set whose hash really is 0 is
     * recomputed on each call.
     */
    private transient volatile int tHashCode;

    /**
     * Remotes is kept only when the builder's presence bit for it is set, and is passed through
     * UnmodifiableSortedMap.copyOf; otherwise the field stays null.
     */
    private Meta(_Builder builder) {
        mTime = builder.mTime;
        mVersion = builder.mVersion;
        if (builder.isSetRemotes()) {
            mRemotes = UnmodifiableSortedMap.copyOf(builder.mRemotes);
        } else {
            mRemotes = null;
        }
    }

    @Override
    public boolean hasTime() { return mTime != null; }

    /**
     * @return The field value
     */
    @Override
    public String getTime() { return mTime; }

    /**
     * @return Optional of the field value.
     */
    @Nonnull
    @Override
    public Optional<String> optionalTime() { return Optional.ofNullable(mTime); }

    @Override
    public boolean hasVersion() { return mVersion != null; }

    /**
     * @return The field value
     */
    @Override
    public long getVersion() { return hasVersion() ? mVersion : kDefaultVersion; }

    /**
     * @return Optional of the field value.
     */
    @Nonnull
    @Override
    public Optional<Long> optionalVersion() { return Optional.ofNullable(mVersion); }

    /**
     * An unset map counts as 0 entries, the same as an empty map that is set.
     */
    @Override
    public int numRemotes() { return mRemotes != null ? mRemotes.size() : 0; }

    @Override
    public boolean hasRemotes() { return mRemotes != null; }

    /**
     * @return The field value
     */
    @Override
    public Map<String,Remote> getRemotes() { return hasRemotes() ? mRemotes : kDefaultRemotes; }

    /**
     * @return Optional of the field value.
     */
    @Nonnull
    @Override
    public Optional<Map<String,Remote>> optionalRemotes() { return Optional.ofNullable(mRemotes); }

    /**
     * Ids 1, 2 and 3 map to time, version and remotes; any other id returns false.
     */
    @Override
    public boolean has(int key) {
        switch(key) {
            case 1: return mTime != null;
            case 2: return mVersion != null;
            case 3: return mRemotes != null;
        }
        return false;
    }

    /**
     * Unlike getVersion and getRemotes, this returns the raw field, so an unset field gives null,
     * not 0 or an empty map; the unchecked cast means a caller asking for the wrong T fails only
     * at its own use site.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(int key) {
        switch(key) {
            case 1: return (T) mTime;
            case 2: return (T) mVersion;
            case 3: return (T) mRemotes;
        }
        return null;
    }

    /**
     * Requires the exact same class and compares the raw fields, so an unset version is not equal
     * to a version set to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || !o.getClass().equals(getClass())) return false;

        Meta other = (Meta) o;
        return Objects.equals(mTime, other.mTime) &&
               Objects.equals(mVersion, other.mVersion) &&
               Objects.equals(mRemotes, other.mRemotes);
    }

    /**
     * The class and the _Field constants are mixed in with the values; a race between threads only
     * computes the same value twice, since the field is volatile and the inputs are final.
     */
    @Override
    public int hashCode() {
        if (tHashCode == 0) {
            tHashCode = Objects.hash(
                    Meta.class,
                    _Field.TIME, mTime,
                    _Field.VERSION, mVersion,
                    _Field.REMOTES, mRemotes);
        }
        return tHashCode;
    }

    @Override
    public String toString() {
        return "meta.Meta" + asString();
    }

    /**
     * Lists only the set fields, in id order, with the time quoted and escaped; for example time
     * "a" and version 3 give {time:"a",version:3}.
     */
    @Nonnull
    @Override
    public String asString() {
        StringBuilder out = new StringBuilder();
        out.append("{");

        boolean first = true;
        if (hasTime()) {
            first = false;
            out.append("time:")
               .append('"').append(Strings.escape(mTime)).append('"');
        }
        if (hasVersion()) {
            // The first flag puts a comma in front of every field except the first one written.
            if (first) { first = false; }
            else { out.append(','); }
            out.append("version:").append(mVersion);
        }
        if (hasRemotes()) {
            // Remotes is the last field, so the flag needs no update here.
            if (!first) { out.append(','); }
            out.append("remotes:")
               .append(Strings.asString(mRemotes));
        }
        out.append('}');
        return out.toString();
    }

    /**
     * Compares field by field in id order, and within each field an unset value sorts before a set
     * one; if this has a time and other does not, Boolean.compare(true, false) returns 1 at once.
     * Remotes maps are ordered only by their hashCode values, so two different maps with equal
     * hashes compare as 0 here.
     */
    @Override
    public int compareTo(Meta other) {
        int c;

        c = Boolean.compare(mTime != null, other.mTime != null);
        if (c != 0) { return c; }
        if (mTime != null) {
            c = mTime.compareTo(other.mTime);
            if (c != 0) { return c; }
        }
        c = Boolean.compare(mVersion != null, other.mVersion != null);
        if (c != 0) { return c; }
        if (mVersion != null) {
            c = Long.compare(mVersion, other.mVersion);
            if (c != 0) { return c; }
        }
        c = Boolean.compare(mRemotes != null, other.mRemotes != null);
        if (c != 0) { return c; }
        if (mRemotes != null) {
            c = Integer.compare(
                    mRemotes.hashCode(),
                    other.mRemotes.hashCode());
            if (c != 0) { return c; }
        }

        return 0;
    }

    /**
     * Writes each set field as a type byte, a short field id and the value, in id order, then a
     * STOP byte. The result is the sum of the counts that each writer call returns. For example,
     * version 5 alone is written as the I64 type byte, the short 2, the long 5, and STOP.
     */
    @Override
    public int writeBinary(BigEndianBinaryWriter writer) throws IOException {
        int length = 0;

        if (hasTime()) {
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeShort((short) 1);
            // The length prefix counts UTF-8 bytes, not chars, so a two-byte character such as "é"
            // adds 2.
            Binary bytes = Binary.wrap(mTime.getBytes(StandardCharsets.UTF_8));
            length += writer.writeUInt32(bytes.length());
            length += writer.writeBinary(bytes);
        }
        if (hasVersion()) {
            length += writer.writeByte(BinaryType.I64);
            length += writer.writeShort((short) 2);
            length += writer.writeLong(mVersion);
        }
        if (hasRemotes()) {
            length += writer.writeByte(BinaryType.MAP);
            length += writer.writeShort((short) 3);
            // Key and value type bytes come before the entry count; readBinary checks both before
            // it reads any entry.
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeByte(BinaryType.STRUCT);
            length += writer.writeUInt32(mRemotes.size());
            // Entries follow the map's own iteration order; each key is written length-prefixed,
            // then the Remote is written as a nested message.
            for (Map.Entry<String,Remote> entry : mRemotes.entrySet()) {
                Binary keyBytes = Binary.wrap(entry.getKey().getBytes(StandardCharsets.UTF_8));
                length += writer.writeUInt32(keyBytes.length());
                length += writer.writeBinary(keyBytes);
                length += BinaryFormatUtils.writeMessage(writer, entry.getValue());
            }
        }

        // readBinary's loop stops on this byte, so leaving it out would make a reader run into
        // whatever bytes follow.
        length += writer.writeByte(BinaryType.STOP);
        return length;
    }

    @Nonnull
    @Override
    public _Builder mutate() {
        // The builder starts with this message's set bits and values, and with every modified bit
        // clear.
        return new _Builder(this);
    }

    /**
     * Each constant carries the field's id, requirement, wire and pojo names, type provider,
     * arguments provider and default-value provider. The arguments provider is null for every
     * constant, and only REMOTES has a default provider.
     */
    public enum _Field implements PField<Meta> {
        TIME(1, PRequirement.OPTIONAL, "time", "time", PPrimitive.STRING.provider(), null, null),
        VERSION(2, PRequirement.OPTIONAL, "version", "version", PPrimitive.I64.provider(), null, null),
        /**
         * Sorted map type with string keys and Remote values; its default is the empty
         * kDefaultRemotes.
         */
        REMOTES(3, PRequirement.OPTIONAL, "remotes", "remotes", PMap.sortedProvider(PPrimitive.STRING.provider(), Remote.provider()), null, new PDefaultValueProvider<>(kDefaultRemotes)),
        ;

        private final int mId;
        private final PRequirement mRequired;
        private final String mName;
        private final String mPojoName;
        private final PDescriptorProvider mTypeProvider;
        private final PStructDescriptorProvider mArgumentsProvider;
        private final PValueProvider<?> mDefaultValue;

        _Field(int id,
               PRequirement required,
               String name,
               String pojoName,
               PDescriptorProvider typeProvider,
               PStructDescriptorProvider argumentsProvider,
               PValueProvider<?> defaultValue) {
            mId = id;
            mRequired = required;
            mName = name;
            mPojoName = pojoName;
            mTypeProvider = typeProvider;
            mArgumentsProvider = argumentsProvider;
            mDefaultValue = defaultValue;
        }

        @Override
        public int getId() { return mId; }

        @Nonnull
        @Override
        public PRequirement getRequirement() { return mRequired; }

        @Nonnull
        @Override
        public PDescriptor getDescriptor() { return mTypeProvider.descriptor(); }

        /**
         * A null arguments provider, which is the case for every field here, gives null.
         */
        @Nullable
        @Override
        public PStructDescriptor getArgumentsType() { return mArgumentsProvider == null ? null : mArgumentsProvider.descriptor(); }

        @Nonnull
        @Override
        public String getName() { return mName; }

        @Nonnull
        @Override
        public String getPojoName() { return mPojoName; }

        @Override
        public boolean hasDefaultValue() { return mDefaultValue != null; }

        /**
         * TIME and VERSION report no default here, even though getVersion falls back to 0.
         */
        @Nullable
        @Override
        public Object getDefaultValue() { return hasDefaultValue() ? mDefaultValue.get() : null; }

        @Nonnull
        @Override
        public PMessageDescriptor<Meta> onMessageType() { return kDescriptor; }

        @Override
        public String toString() { return PField.asString(this); }

        /**
         * @param id Field ID
         * @return The identified field or null
         */
        public static _Field findById(int id) {
            switch(id) {
                case 1: return TIME;
                case 2: return VERSION;
                case 3: return REMOTES;
            }
            return null;
        }

        /**
         * @param name Field name
         * @return The named field or null
         */
        public static _Field findByName(String name) {
            // Needed because a switch on a null String throws NullPointerException.
            if (name == null) return null;
            switch(name) {
                case "time": return TIME;
                case "version": return VERSION;
                case "remotes": return REMOTES;
            }
            return null;
        }

        /**
         * @param name Pojo name
         * @return The named field or null
         */
        public static _Field findByPojoName(String name) {
            if (name == null) return null;
            switch(name) {
                case "time": return TIME;
                case "version": return VERSION;
                case "remotes": return REMOTES;
            }
            return null;
        }

        /**
         * Strict form of findById: an unknown id such as 4 throws IllegalArgumentException instead
         * of returning null.
         */
        public static _Field fieldForId(int id) {
            _Field field = findById(id);
            if (field == null) {
                throw new IllegalArgumentException("No such field id " + id + " in meta.Meta");
            }
            return field;
        }

        /**
         * A null name is rejected with its own message before the lookup, so the two failures can
         * be told apart.
         */
        public static _Field fieldForName(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in meta.Meta");
            }
            return field;
        }

        public static _Field fieldForPojoName(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByPojoName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in meta.Meta");
            }
            return field;
        }
    }

    /**
     * @return The provider instance
     */
    @Nonnull
    public static PStructDescriptorProvider<Meta> provider() {
        // Each call returns a new provider, but every provider hands back the same kDescriptor.
        return new _Provider();
    }

    @Nonnull
    @Override
    public PStructDescriptor<Meta> descriptor() {
        return kDescriptor;
    }

    /**
     * Declares the type under program "meta" with name "Meta" and uses _Builder::new as its
     * builder factory; all field lookups delegate to the static _Field finders.
     */
    private final static class _Descriptor
            extends PStructDescriptor<Meta> {
        public _Descriptor() {
            super("meta", "Meta", _Builder::new, false);
        }

        @Nonnull
        @Override
        public boolean isInnerType() { return false; }

        @Nonnull
        @Override
        public boolean isAutoType() { return false; }

        @Nonnull
        @Override
        public _Field[] getFields() { return _Field.values(); }

        @Nullable
        @Override
        public _Field findFieldByName(String name) { return _Field.findByName(name); }

        @Nullable
        @Override
        public _Field findFieldByPojoName(String name) { return _Field.findByPojoName(name); }

        @Nullable
        @Override
        public _Field findFieldById(int id) { return _Field.findById(id); }
    }

    /**
     * Single descriptor instance returned by descriptor(), by _Field.onMessageType, by _Provider
     * and by the builder.
     */
    public final static PStructDescriptor<Meta> kDescriptor = new _Descriptor();

    private final static class _Provider extends PStructDescriptorProvider<Meta> {
        @Nonnull
        @Override
        public PStructDescriptor<Meta> descriptor() {
            return kDescriptor;
        }
    }

    /**
     * @return The builder instance.
     */
    public static _Builder builder() {
        // The new builder has no fields set and no modified bits.
        return new _Builder();
    }

    /**
     * Mutable state for building a Meta. Bit i in optionals and modified stands for field id i+1.
     * optionals shows what is set now. modified shows what any setter, clearer, merge or
     * mutableRemotes call has touched since the builder was created. readBinary sets only
     * optionals.
     */
    public static class _Builder
            extends PMessageBuilder<Meta>
            implements Meta_OrBuilder,
                       BinaryReader {
        private BitSet optionals = new BitSet(3);
        private BitSet modified = new BitSet(3);

        private String mTime;
        private Long mVersion;
        private Map<String,Remote> mRemotes;

        public _Builder() {
        }

        /**
         * The base's remotes map is taken by reference; mutableRemotes swaps it for a new TreeMap
         * before any write unless it already is a TreeMap.
         */
        public _Builder(Meta base) {
            this();

            if (base.hasTime()) {
                optionals.set(0);
                mTime = base.mTime;
            }
            if (base.hasVersion()) {
                optionals.set(1);
                mVersion = base.mVersion;
            }
            if (base.hasRemotes()) {
                optionals.set(2);
                mRemotes = base.mRemotes;
            }
        }

        @Nonnull
        @Override
        public _Builder merge(Meta from) {
            if (from.hasTime()) {
                optionals.set(0);
                modified.set(0);
                mTime = from.getTime();
            }
            if (from.hasVersion()) {
                optionals.set(1);
                modified.set(1);
                mVersion = from.getVersion();
            }
            if (from.hasRemotes()) {
                optionals.set(2);
                modified.set(2);
                mutableRemotes().putAll(from.getRemotes());
            }
            return this;
        }

        /**
         * <p>Optional field.</p>
         *
         * @param value New field value
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setTime(String value) {
            // A null value goes through clearTime, so it still counts as a modification.
            if (value == null) {
                return clearTime();
            }

            optionals.set(0);
            modified.set(0);
            mTime = value;
            return this;
        }

        public boolean isSetTime() { return optionals.get(0); }

        @Override
        public boolean hasTime() { return optionals.get(0); }

        public boolean isModifiedTime() { return modified.get(0); }

        /**
         * @return The builder instance
         */
        @Nonnull
        public _Builder clearTime() {
            // The presence bit goes off but the modified bit goes on, recording that the field was
            // changed by being removed.
            optionals.clear(0);
            modified.set(0);
            mTime = null;
            return this;
        }

        /**
         * @return The field value
         */
        @Override
        public String getTime() { return mTime; }

        /**
         * @return The optional field value
         */
        @Nonnull
        @Override
        public Optional<String> optionalTime() { return Optional.ofNullable(mTime); }

        /**
         * <p>Optional field.</p>
         *
         * @param value New field value
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setVersion(Long value) {
            // The boxed form treats null as a clear; the primitive overload below can't receive
            // null.
            if (value == null) {
                return clearVersion();
            }

            optionals.set(1);
            modified.set(1);
            mVersion = value;
            return this;
        }

        /**
         * <p>Optional field.</p>
         *
         * @param value New field value
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setVersion(long value) {
            optionals.set(1);
            modified.set(1);
            mVersion = value;
            return this;
        }

        public boolean isSetVersion() { return optionals.get(1); }

        @Override
        public boolean hasVersion() { return optionals.get(1); }

        public boolean isModifiedVersion() { return modified.get(1); }

        /**
         * @return The builder instance
         */
        @Nonnull
        public _Builder clearVersion() {
            optionals.clear(1);
            modified.set(1);
            mVersion = null;
            return this;
        }

        /**
         * @return The field value
         */
        @Override
        public long getVersion() { return isSetVersion() ? mVersion : kDefaultVersion; }

        /**
         * @return The optional field value
         */
        @Nonnull
        @Override
        public Optional<Long> optionalVersion() { return Optional.ofNullable(mVersion); }

        /**
         * <p>Optional field.</p>
         *
         * @param value New field value
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setRemotes(Map<String,Remote> value) {
            if (value == null) {
                return clearRemotes();
            }

            optionals.set(2);
            modified.set(2);
            // The map is stored through UnmodifiableSortedMap.copyOf, so a later putInRemotes goes
            // through mutableRemotes, which converts it to a TreeMap first.
            mRemotes = UnmodifiableSortedMap.copyOf(value);
            return this;
        }

        /**
         * <p>Add to map field.</p>
         *
         * @param key   The key object to add
         * @param value The value object to add
         * @return The builder instance.
         */
        @Nonnull
        public _Builder putInRemotes(String key, Remote value) {
            // mutableRemotes also sets both bits; the put goes into the TreeMap it returns.
            optionals.set(2);
            modified.set(2);
            mutableRemotes().put(key, value);
            return this;
        }

        public boolean isSetRemotes() { return optionals.get(2); }

        @Override
        public boolean hasRemotes() { return optionals.get(2); }

        public boolean isModifiedRemotes() { return modified.get(2); }

        /**
         * @return The builder instance
         */
        @Nonnull
        public _Builder clearRemotes() {
            optionals.clear(2);
            modified.set(2);
            mRemotes = null;
            return this;
        }

        /**
         * @return The field map reference
         */
        public Map<String,Remote> mutableRemotes() {
            optionals.set(2);
            modified.set(2);
            if (mRemotes == null) {
                mRemotes = new TreeMap<>();
            } else if (!(mRemotes instanceof TreeMap)) {
                mRemotes = new TreeMap<>(mRemotes);
            }
            return mRemotes;
        }

        /**
         * @return The field value
         */
        @Override
        public Map<String,Remote> getRemotes() { return isSetRemotes() ? mRemotes : kDefaultRemotes; }

        /**
         * @return The optional field value
         */
        @Nonnull
        @Override
        public Optional<Map<String,Remote>> optionalRemotes() { return Optional.ofNullable(mRemotes); }

        /**
         * Counts from the field itself rather than the presence bit; the two agree because every
         * setter and clearer updates both.
         */
        @Override
        public int numRemotes() { return mRemotes != null ? mRemotes.size() : 0; }

        /**
         * Compares the presence bits and values but not the modified bits, so two builders with
         * the same content but different edit histories are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null || !o.getClass().equals(getClass())) return false;

            _Builder other = (_Builder) o;
            return Objects.equals(optionals, other.optionals) &&
                   Objects.equals(mTime, other.mTime) &&
                   Objects.equals(mVersion, other.mVersion) &&
                   Objects.equals(mRemotes, other.mRemotes);
        }

        @Override
        public int hashCode() {
            return Objects.hash(
                    Meta.class,
                    optionals,
                    _Field.TIME, mTime,
                    _Field.VERSION, mVersion,
                    _Field.REMOTES, mRemotes);
        }

        @SuppressWarnings("unchecked")
        @Override
        public PMessageBuilder mutator(int key) {
            // No field of Meta is a message, since remotes is a map of messages, so every id is
            // rejected.
            switch(key) {
                default:
                    throw new IllegalArgumentException("Not a message field ID: " + key);
            }
        }

        @Nonnull
        @Override
        public _Builder set(int key, Object value) {
            // A null value clears the field and marks it modified, just as the typed setters do.
            if (value == null) {
                return clear(key);
            }

            switch(key) {
                case 1: {
                    setTime((String) value);
                    break;
                }
                case 2: {
                    // Casting an Object to long unboxes it as a Long, so an Integer value throws
                    // ClassCastException.
                    setVersion((long) value);
                    break;
                }
                case 3: {
                    // Goes through setRemotes, so the map is stored the same way as with the typed
                    // setter.
                    setRemotes((Map<String,Remote>) value);
                    break;
                }
            }
            return this;
        }

        @Override
        public boolean isSet(int key) {
            switch(key) {
                case 1: return optionals.get(0);
                case 2: return optionals.get(1);
                case 3: return optionals.get(2);
            }
            return false;
        }

        @Override
        public boolean isModified(int key) {
            switch(key) {
                case 1: return modified.get(0);
                case 2: return modified.get(1);
                case 3: return modified.get(2);
            }
            return false;
        }

        /**
         * Unlike Meta.get, this applies the defaults: an unset version returns 0 boxed, an unset
         * remotes field returns the empty map, and an unset time returns null.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T> T get(int key) {
            switch(key) {
                case 1: return (T) getTime();
                case 2: return (T) (Long) getVersion();
                case 3: return (T) getRemotes();
            }
            return null;
        }

        /**
         * Tests the fields for null, where isSet reads the bits; the two agree because every write
         * path updates both.
         */
        @Override
        public boolean has(int key) {
            switch(key) {
                case 1: return mTime != null;
                case 2: return mVersion != null;
                case 3: return mRemotes != null;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Nonnull
        @Override
        public _Builder addTo(int key, Object value) {
            // Meta has no list or set fields, so this does nothing for any id.
            switch(key) {
            }
            return this;
        }

        @Nonnull
        @Override
        public _Builder clear(int key) {
            // Unknown ids are ignored, as in set.
            switch(key) {
                case 1: {
                    clearTime();
                    break;
                }
                case 2: {
                    clearVersion();
                    break;
                }
                case 3: {
                    clearRemotes();
                    break;
                }
            }
            return this;
        }

        @Override
        public boolean valid() {
            // Every field is optional, so any combination of set fields is accepted.
            return true;
        }

        @Override
        public _Builder validate() {
            return this;
        }

        @Nonnull
        @Override
        public PStructDescriptor<Meta> descriptor() {
            return Meta.kDescriptor;
        }

        /**
         * Reads field headers until STOP. Values for ids 1 to 3 are assigned directly and only
         * their optionals bits are set, so modified stays as it was. A known id with the wrong
         * wire type throws SerializerException. Any other id has its value read through
         * readFieldValue and dropped. If a field appears twice, the later value wins.
         */
        @Override
        public void readBinary(BigEndianBinaryReader reader, boolean strict) throws IOException {
            byte type = reader.expectByte();
            while(type != BinaryType.STOP) {
                int field = reader.expectShort();
                switch (field) {
                    case 1: {
                        if (type == BinaryType.STRING) {
                            int length = reader.expectUInt32();
                            // The length is the UTF-8 byte count that writeBinary wrote before the
                            // bytes.
                            mTime = new String(reader.expectBytes(length), StandardCharsets.UTF_8);
                            optionals.set(0);
                            break;
                        }
                        else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for meta.Meta.time, should be string(11)");
                        }
                    }
                    case 2: {
                        if (type == BinaryType.I64) {
                            mVersion = reader.expectLong();
                            optionals.set(1);
                            break;
                        }
                        else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for meta.Meta.version, should be i64(10)");
                        }
                    }
                    case 3: {
                        if (type == BinaryType.MAP) {
                            byte keyType = reader.expectByte();
                            byte valueType = reader.expectByte();
                            // Both the key and value types must match before the entry count is
                            // read; otherwise the read fails.
                            if (keyType != BinaryType.STRING || valueType != BinaryType.STRUCT) {
                                throw new SerializerException("Wrong key type " + BinaryType.asString(keyType) + " or value type " + BinaryType.asString(valueType) + " for meta.Meta.remotes, should be string(11) and struct(12)");
                            }

                            int size = reader.expectUInt32();
                            // A new map is built for each occurrence, so remotes read from the
                            // stream replace any existing entries rather than merging with them;
                            // size is passed to the map builder along with natural key order.
                            UnmodifiableSortedMap.Builder<String,Remote> builder = UnmodifiableSortedMap.builderNaturalOrder(size);
                            for (int i = 0; i < size; ++i) {
                                int keyLength = reader.expectUInt32();
                                String key = new String(reader.expectBytes(keyLength), StandardCharsets.UTF_8);
                                // The strict flag is passed on to the nested Remote read.
                                Remote value = BinaryFormatUtils.readMessage(reader, Remote.kDescriptor, strict);
                                builder.put(key, value);
                            }
                            mRemotes = builder.build();
                            optionals.set(2);
                            break;
                        }
                        else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for meta.Meta.remotes, should be map(13)");
                        }
                    }
                    default: {
                        BinaryFormatUtils.readFieldValue(
                                reader,
                                new BinaryFormatUtils.FieldInfo(field, type),
                                null,
                                false);
                        break;
                    }
                }
                // The next type byte either starts another field or is STOP, which ends the loop.
                type = reader.expectByte();
            }
        }

        @Nonnull
        @Override
        public Meta build() {
            // The builder keeps its state, so it can be changed further and built again.
            return new Meta(this);
        }
    }
}
