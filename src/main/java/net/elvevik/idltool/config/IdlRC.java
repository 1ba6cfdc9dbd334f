/*
 * Holds a small configuration record with one required string (repository), an optional string
 * list (extra repositories) and two optional strings (IDL location and remote), together with the
 * mutable builder, field table and descriptor used to create, inspect and serialize it. Values
 * enter through the builder's setters, its generic key-based methods or readBinary, and build()
 * freezes them into an immutable IdlRC. mutate() turns a message back into a builder. Field ids 1
 * to 4 are shared by the _Field enum, the key-based get/has/set methods, the builder's bit sets
 * (bit id minus one) and the binary format. writeBinary and readBinary use the same tagged-field
 * layout, which ends with a STOP byte.
 */
package net.elvevik.idltool.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import net.elvevik.providence.PMessage;
import net.elvevik.providence.PMessageBuilder;
import net.elvevik.providence.descriptor.PDefaultValueProvider;
import net.elvevik.providence.descriptor.PDescriptor;
import net.elvevik.providence.descriptor.PDescriptorProvider;
import net.elvevik.providence.descriptor.PField;
import net.elvevik.providence.descriptor.PList;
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
import net.elvevik.util.collect.UnmodifiableList;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

@SuppressWarnings("unused")
@Immutable
public class IdlRC
        implements IdlRC_OrBuilder, PMessage<IdlRC>, Comparable<IdlRC>, BinaryWriter {
    private final static String kDefaultRepository = "";
    /**
     * A list built with no entries. getExtraRepositories returns it when the field is absent, and
     * the EXTRA_REPOSITORIES field reports it as its default value.
     */
    private final static List<String> kDefaultExtraRepositories = new PList.DefaultBuilder<String>().build();
    /**
     * Fallback returned by getIdlLocation when no location was set; the stored field stays null so
     * presence checks can still tell the two cases apart.
     */
    private final static String kDefaultIdlLocation = "idl";

    /**
     * Absence of an optional field is encoded as null in these fields. The repository field
     * instead falls back to its default, so it is not null after construction from the builder
     * paths shown.
     */
    private final transient String           mRepository;
    private final transient List<String>     mExtraRepositories;
    private final transient String           mIdlLocation;
    private final transient String           mRemote;

    /**
     * Lazily computed hash; 0 means "not computed yet". A real hash of 0 is simply recomputed on
     * each call. volatile lets threads see a stored value, and a racing recomputation yields the
     * same number because every field is final.
     */
    private transient volatile int tHashCode;

    /**
     * Copies state out of the builder, keyed on the builder's set bits rather than on null checks.
     * An unset repository becomes the default, and the list is copied into an unmodifiable list so
     * later edits through the builder's mutable list cannot change this message.
     */
    private IdlRC(_Builder builder) {
        if (builder.isSetRepository()) {
            mRepository = builder.mRepository;
        } else {
            mRepository = kDefaultRepository;
        }
        if (builder.isSetExtraRepositories()) {
            mExtraRepositories = UnmodifiableList.copyOf(builder.mExtraRepositories);
        } else {
            mExtraRepositories = null;
        }
        mIdlLocation = builder.mIdlLocation;
        mRemote = builder.mRemote;
    }

    @Override
    public boolean hasRepository() { return true; }
    /**
     * @return The repository field value.
     */
    @Nonnull
    @Override
    public String getRepository() {
        return mRepository;
    }

    /**
     * @return The size of the list.
     */
    @Override
    public int numExtraRepositories() {
        return mExtraRepositories != null ? mExtraRepositories.size() : 0;
    }

    /**
     * @return Has extra_repositories field.
     */
    @Override
    public boolean hasExtraRepositories() {
        return mExtraRepositories != null;
    }

    /**
     * @return Field value or default value if not set.
     */
    @Override
    public List<String> getExtraRepositories() {
        // Unlike optionalExtraRepositories, this substitutes the empty default list when the field
        // is absent, so callers can iterate without a null check.
        return hasExtraRepositories() ? mExtraRepositories : kDefaultExtraRepositories;
    }

    /**
     * @return Optional field value, not including default value.
     */
    @Nonnull
    @Override
    public Optional<List<String>> optionalExtraRepositories() {
        return Optional.ofNullable(mExtraRepositories);
    }

    /**
     * @return Has idl_location field.
     */
    @Override
    public boolean hasIdlLocation() {
        return mIdlLocation != null;
    }

    /**
     * @return Field value or default value if not set.
     */
    @Override
    public String getIdlLocation() {
        // For example, a message built without a location returns "idl" here but an empty Optional
        // from optionalIdlLocation.
        return hasIdlLocation() ? mIdlLocation : kDefaultIdlLocation;
    }

    /**
     * @return Optional field value, not including default value.
     */
    @Nonnull
    @Override
    public Optional<String> optionalIdlLocation() {
        return Optional.ofNullable(mIdlLocation);
    }

    /**
     * @return Has remote field.
     */
    @Override
    public boolean hasRemote() {
        return mRemote != null;
    }

    /**
     * @return Field value or null if not set.
     */
    @Override
    public String getRemote() {
        // Remote has no default value, so an absent field is returned as null.
        return mRemote;
    }

    /**
     * @return Optional field value, not including default value.
     */
    @Nonnull
    @Override
    public Optional<String> optionalRemote() {
        return Optional.ofNullable(mRemote);
    }


    @Override
    @SuppressWarnings("unchecked")
    public boolean has(int key) {
        // Keys are the field ids from _Field. Key 1 is always present because repository is
        // required, and unknown keys report false rather than throwing.
        switch (key) {
            case 1: return true;
            case 2: return mExtraRepositories != null;
            case 3: return mIdlLocation != null;
            case 4: return mRemote != null;
            default: return false;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        // Returns the raw stored values, so absent optional fields come back as null rather than
        // their defaults, unlike the typed getters. The cast is unchecked, and a wrong T only
        // fails at the caller's use site.
        switch (key) {
            case 1: return (T) mRepository;
            case 2: return (T) mExtraRepositories;
            case 3: return (T) mIdlLocation;
            case 4: return (T) mRemote;
            default: return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Requires the exact same class, so an instance of any subclass never equals an IdlRC.
        if (o == null || !o.getClass().equals(getClass())) return false;

        IdlRC other = (IdlRC) o;
        // The list comparison is element-wise through List.equals, so two messages with equal
        // entries in the same order are equal even if they hold different list instances.
        return Objects.equals(mRepository, other.mRepository) &&
               Objects.equals(mExtraRepositories, other.mExtraRepositories) &&
               Objects.equals(mIdlLocation, other.mIdlLocation) &&
               Objects.equals(mRemote, other.mRemote);
    }

    @Override
    public int hashCode() {
        if (tHashCode == 0) {
            // Field enum constants are hashed alongside their values, and absent fields contribute
            // null.
            tHashCode = Objects.hash(
                    IdlRC.class,
                    _Field.REPOSITORY, mRepository,
                    _Field.EXTRA_REPOSITORIES, mExtraRepositories,
                    _Field.IDL_LOCATION, mIdlLocation,
                    _Field.REMOTE, mRemote);
        }
        return tHashCode;
    }

    @Override
    public String toString() {
        return "idl.IdlRC" + asString();
    }

    @Nonnull
    @Override
    public String asString() {
        // Repository is always printed; the other fields appear only when present, each preceded
        // by a comma. For example, repository "a" with remote "r" gives
        // {repository:"a",remote:"r"}. String values are escaped and quoted.
        StringBuilder out = new StringBuilder();
        out.append("{");
        out.append("repository:")
           .append('"').append(Strings.escape(mRepository)).append('"');
        if (hasExtraRepositories()) {
            out.append(',');
            out.append("extra_repositories:")
               .append(Strings.asString(mExtraRepositories));
        }
        if (hasIdlLocation()) {
            out.append(',');
            out.append("idl_location:")
               .append('"').append(Strings.escape(mIdlLocation)).append('"');
        }
        if (hasRemote()) {
            out.append(',');
            out.append("remote:")
               .append('"').append(Strings.escape(mRemote)).append('"');
        }
        out.append('}');
        return out.toString();
    }

    @Override
    public int compareTo(IdlRC other) {
        int c;

        // Ordering is by repository, then for each optional field by presence and then by value.
        // Boolean.compare puts an absent field (false) before a present one (true).
        c = mRepository.compareTo(other.mRepository);
        if (c != 0) {
            return c;
        }

        c = Boolean.compare(mExtraRepositories != null, other.mExtraRepositories != null);
        if (c != 0) {
            return c;
        }
        if (mExtraRepositories != null) {
            // Lists are ordered by their hashCode values, not element by element. The order
            // between two different lists therefore follows their hashes rather than their
            // contents.
            c = Integer.compare(mExtraRepositories.hashCode(), other.mExtraRepositories.hashCode());
            if (c != 0) {
                return c;
            }
        }

        c = Boolean.compare(mIdlLocation != null, other.mIdlLocation != null);
        if (c != 0) {
            return c;
        }
        if (mIdlLocation != null) {
            c = mIdlLocation.compareTo(other.mIdlLocation);
            if (c != 0) {
                return c;
            }
        }

        c = Boolean.compare(mRemote != null, other.mRemote != null);
        if (c != 0) {
            return c;
        }
        if (mRemote != null) {
            c = mRemote.compareTo(other.mRemote);
            if (c != 0) {
                return c;
            }
        }

        return 0;
    }

    @Override
    public int writeBinary(BigEndianBinaryWriter writer)
            throws IOException {
        // Each present field is written as a one-byte type, a two-byte field id and a payload, and
        // the byte counts reported by the writer are summed. For example, repository "ab" adds 1 +
        // 2 + 4 + 2 = 9 bytes: type, id, four-byte length and the two UTF-8 bytes.
        int length = 0;
        length += writer.writeByte(BinaryType.STRING);
        length += writer.writeShort((short) 1);
        // The length prefix counts UTF-8 bytes, not characters. For example, "é" is one character
        // but a two-byte payload.
        Binary repositoryBinary = Binary.wrap(mRepository.getBytes(StandardCharsets.UTF_8));
        length += writer.writeUInt32(repositoryBinary.length());
        length += writer.writeBinary(repositoryBinary);

        if (hasExtraRepositories()) {
            // The list payload is the element type byte followed by a four-byte element count,
            // then each string with its own length prefix. readBinary checks both type bytes in
            // this order.
            length += writer.writeByte(BinaryType.LIST);
            length += writer.writeShort((short) 2);
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeUInt32(mExtraRepositories.size());
            for (String entry : mExtraRepositories) {
                Binary entryBinary = Binary.wrap(entry.getBytes(StandardCharsets.UTF_8));
                length += writer.writeUInt32(entryBinary.length());
                length += writer.writeBinary(entryBinary);
            }
        }
        if (hasIdlLocation()) {
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeShort((short) 3);
            Binary idlLocationBinary = Binary.wrap(mIdlLocation.getBytes(StandardCharsets.UTF_8));
            length += writer.writeUInt32(idlLocationBinary.length());
            length += writer.writeBinary(idlLocationBinary);
        }
        if (hasRemote()) {
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeShort((short) 4);
            Binary remoteBinary = Binary.wrap(mRemote.getBytes(StandardCharsets.UTF_8));
            length += writer.writeUInt32(remoteBinary.length());
            length += writer.writeBinary(remoteBinary);
        }
        // The STOP byte marks the end of the struct; readBinary keeps reading fields until it
        // meets this byte.
        length += writer.writeByte(BinaryType.STOP);
        return length;
    }

    @Nonnull
    @Override
    public _Builder mutate() {
        // The builder starts with this message's values marked as set but not as modified. It
        // holds the same list instance until mutableExtraRepositories swaps it for an ArrayList
        // copy.
        return new _Builder(this);
    }

    /**
     * Metadata table for the four fields. Each constant carries its id, requirement, wire name,
     * camel-case pojo name, a type provider, an arguments provider (null for every field here) and
     * a default-value provider.
     */
    public enum _Field implements PField<IdlRC> {
        REPOSITORY(1, PRequirement.REQUIRED, "repository", "repository", PPrimitive.STRING.provider(), null, null),
        /**
         * The default provider wraps the same constant list that getExtraRepositories falls back
         * to, so generic and typed access agree on the default.
         */
        EXTRA_REPOSITORIES(2, PRequirement.OPTIONAL, "extra_repositories", "extraRepositories", PList.provider(PPrimitive.STRING.provider()), null, new PDefaultValueProvider<>(kDefaultExtraRepositories)),
        IDL_LOCATION(3, PRequirement.OPTIONAL, "idl_location", "idlLocation", PPrimitive.STRING.provider(), null, new PDefaultValueProvider<>(kDefaultIdlLocation)),
        REMOTE(4, PRequirement.OPTIONAL, "remote", "remote", PPrimitive.STRING.provider(), null, null),
        ;

        private final int mId;
        private final PRequirement mRequired;
        private final String mName;
        private final String mPojoName;
        /**
         * Descriptors are resolved through providers on each getDescriptor call rather than stored
         * directly.
         */
        private final PDescriptorProvider mTypeProvider;
        private final PStructDescriptorProvider mArgumentsProvider;
        private final PValueProvider<?> mDefaultValue;

        _Field(int id, PRequirement requirement, String name, String pojoName, PDescriptorProvider typeProvider, PStructDescriptorProvider argumentsProvider, PValueProvider<?> defaultValue) {
            mId = id;
            mRequired = requirement;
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

        @Nullable
        @Override
        public PStructDescriptor getArgumentsType() {
            return mArgumentsProvider == null ? null : mArgumentsProvider.descriptor();
        }

        @Nonnull
        @Override
        public String getName() { return mName; }

        @Nonnull
        @Override
        public String getPojoName() { return mPojoName; }

        @Override
        public boolean hasDefaultValue() { return mDefaultValue != null; }

        @Nullable
        @Override
        public Object getDefaultValue() {
            // Only EXTRA_REPOSITORIES and IDL_LOCATION carry a default provider; the other two
            // fields yield null here.
            return hasDefaultValue() ? mDefaultValue.get() : null;
        }

        @Nonnull
        @Override
        public PMessageDescriptor<IdlRC> onMessageType() { return kDescriptor; }

        @Override
        public String toString() { return PField.asString(this); }

        /**
         * Lookup that returns null for an unknown id; fieldForId is the throwing variant.
         */
        public static _Field findById(int id) {
            switch (id) {
                case 1: return REPOSITORY;
                case 2: return EXTRA_REPOSITORIES;
                case 3: return IDL_LOCATION;
                case 4: return REMOTE;
            }
            return null;
        }

        public static _Field findByName(String name) {
            // The explicit null check is needed because a switch on a null String throws
            // NullPointerException.
            if (name == null) return null;
            switch (name) {
                case "repository": return REPOSITORY;
                case "extra_repositories": return EXTRA_REPOSITORIES;
                case "idl_location": return IDL_LOCATION;
                case "remote": return REMOTE;
            }
            return null;
        }

        public static _Field findByPojoName(String name) {
            if (name == null) return null;
            switch (name) {
                case "repository": return REPOSITORY;
                case "extraRepositories": return EXTRA_REPOSITORIES;
                case "idlLocation": return IDL_LOCATION;
                case "remote": return REMOTE;
            }
            return null;
        }

        /**
         * For example, id 5 throws IllegalArgumentException with the text "No such field id 5 in
         * idl.IdlRC".
         */
        public static _Field fieldForId(int id) {
            _Field field = findById(id);
            if (field == null) {
                throw new IllegalArgumentException("No such field id " + id + " in idl.IdlRC");
            }
            return field;
        }

        public static _Field fieldForName(String name) {
            // Rejecting null first gives a distinct message rather than reporting a field
            // literally named "null".
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in idl.IdlRC");
            }
            return field;
        }

        public static _Field fieldForPojoName(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByPojoName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in idl.IdlRC");
            }
            return field;
        }
    }

    @Nonnull
    public static PStructDescriptorProvider<IdlRC> provider() {
        // Each call creates a new provider, but every provider hands out the single shared
        // kDescriptor.
        return new _Provider();
    }

    @Override
    @Nonnull
    public PStructDescriptor<IdlRC> descriptor() {
        return kDescriptor;
    }

    /**
     * The one descriptor shared by messages, builders, providers and field constants; it is
     * assigned in the static block below.
     */
    public static final PStructDescriptor<IdlRC> kDescriptor;

    private static final class _Descriptor
            extends PStructDescriptor<IdlRC> {
        public _Descriptor() {
            // Passing _Builder::new lets generic code obtain empty builders for this type through
            // the descriptor alone.
            super("idl", "IdlRC", _Builder::new, false);
        }

        @Nonnull
        @Override
        public boolean isInnerType() { return false; }

        @Nonnull
        @Override
        public boolean isAutoType() { return false; }

        /**
         * Enum values() returns a fresh array on each call, so callers may modify the result
         * without affecting the enum.
         */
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

    static {
        // Runs once when IdlRC is initialized; descriptor() and onMessageType() both return this
        // instance.
        kDescriptor = new _Descriptor();
    }

    private static final class _Provider extends PStructDescriptorProvider<IdlRC> {
        @Override
        @Nonnull
        public PStructDescriptor<IdlRC> descriptor() {
            return kDescriptor;
        }
    }

    /**
     * @return Builder instance.
     */
    public static _Builder builder() {
        return new _Builder();
    }

    /**
     * Mutable counterpart of IdlRC. The optionals bits record which fields hold a value, and the
     * modified bits record which fields were touched since the builder was created; bit n belongs
     * to field id n + 1.
     */
    public static class _Builder
            extends PMessageBuilder<IdlRC>
            implements IdlRC_OrBuilder, BinaryReader {
        private BitSet optionals = new BitSet(4);
        private BitSet modified = new BitSet(4);

        /**
         * Starts at the default but with bit 0 clear, so the field counts as unset and validate()
         * fails until a repository is set or read.
         */
        private String           mRepository = kDefaultRepository;
        private List<String>     mExtraRepositories;
        private String           mIdlLocation;
        private String           mRemote;

        public _Builder() { }

        /**
         * Copies set bits and values from the message but leaves every modified bit clear, so a
         * fresh builder reports no changes.
         */
        public _Builder(IdlRC base) {
            this();

            optionals.set(0);
            mRepository = base.mRepository;
            if (base.hasExtraRepositories()) {
                optionals.set(1);
                mExtraRepositories = base.mExtraRepositories;
            }
            if (base.hasIdlLocation()) {
                optionals.set(2);
                mIdlLocation = base.mIdlLocation;
            }
            if (base.hasRemote()) {
                optionals.set(3);
                mRemote = base.mRemote;
            }
        }

        @Nonnull
        @Override
        public _Builder merge(IdlRC from) {
            // Repository is always overwritten because every message has it, while optional fields
            // are copied only when present in the source. The list is replaced, not appended to: a
            // builder holding [a] merged with a message holding [b] ends with [b].
            optionals.set(0);
            modified.set(0);
            mRepository = from.getRepository();

            if (from.hasExtraRepositories()) {
                optionals.set(1);
                modified.set(1);
                mExtraRepositories = from.getExtraRepositories();
            }
            if (from.hasIdlLocation()) {
                optionals.set(2);
                modified.set(2);
                mIdlLocation = from.getIdlLocation();
            }
            if (from.hasRemote()) {
                optionals.set(3);
                modified.set(3);
                mRemote = from.getRemote();
            }
            return this;
        }

        
        /**
         * Set the repository field.
         * 
         * @param value New field value.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setRepository(String value) {
            // A null value clears the field instead of storing null, which keeps "null" and
            // "unset" from diverging.
            if (value == null) {
                return clearRepository();
            }

            optionals.set(0);
            modified.set(0);
            mRepository = value;
            return this;
        }

        /**
         * Check if field repository is set (has been assigned a value) and
         * is non null.
         * 
         * @return True if repository is set
         */
        public boolean isSetRepository() {
            return optionals.get(0);
        }

        @Override
        public boolean hasRepository() { return true; }
        /**
         * Check if field repository is modified since the message was built.
         * 
         * @return True if field repository is modified.
         */
        public boolean isModifiedRepository() {
            return modified.get(0);
        }

        /**
         * Clears the field repository.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder clearRepository() {
            // Clearing counts as a modification, so the modified bit is set while the set bit is
            // cleared, and the value returns to the default.
            optionals.clear(0);
            modified.set(0);
            mRepository = kDefaultRepository;
            return this;
        }

        /**
         * @return The repository field value, or the default if not set.
         */
        public String getRepository() {
            return isSetRepository() ? mRepository : kDefaultRepository;
        }

        @Nonnull
        public _Builder setExtraRepositories(Collection<String> value) {
            if (value == null) {
                return clearExtraRepositories();
            }

            optionals.set(1);
            modified.set(1);
            // Copies the collection, so later changes to the caller's collection do not reach the
            // builder.
            mExtraRepositories = UnmodifiableList.copyOf(value);
            return this;
        }

        @Nonnull
        public _Builder addToExtraRepositories(String ...values) {
            // Marks the field as set even when no values are passed. addToExtraRepositories() on
            // an unset builder leaves an empty, present list.
            optionals.set(1);
            modified.set(1);
            List<String> container = mutableExtraRepositories();
            for (String item : values) {
                container.add(item);
            }
            return this;
        }

        /**
         * Check if field extra_repositories is set (has been assigned a value) and
         * is non null.
         * 
         * @return True if extra_repositories is set
         */
        public boolean isSetExtraRepositories() {
            return optionals.get(1);
        }

        @Override
        public boolean hasExtraRepositories() {
            return optionals.get(1);
        }

        /**
         * Check if field extra_repositories is modified since the message was built.
         * 
         * @return True if field extra_repositories is modified.
         */
        public boolean isModifiedExtraRepositories() {
            return modified.get(1);
        }

        /**
         * Clears the field extra_repositories.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder clearExtraRepositories() {
            optionals.clear(1);
            modified.set(1);
            mExtraRepositories = null;
            return this;
        }

        /**
         * Get a mutable container of extra_repositories. This will set the value and modified
         * flags, and create a new empty container if not already set. The value returned will
         * be a modifiable {@link java.util.ArrayList} instance.
         * 
         * @return The mutable list.
         */
        public List<String> mutableExtraRepositories() {
            // Handing out a mutable list counts as setting and modifying the field, because the
            // caller may change it freely afterwards.
            optionals.set(1);
            modified.set(1);
            if (mExtraRepositories == null) {
                mExtraRepositories = new ArrayList<>();
            } else if (!(mExtraRepositories instanceof ArrayList)){
                // A list that is not an ArrayList is replaced by an ArrayList copy before it is
                // returned, so in-place edits never touch a list shared with a message.
                mExtraRepositories = new ArrayList<>(mExtraRepositories);
            }
            return mExtraRepositories;
        }

        @Override
        public List<String> getExtraRepositories() {
            // Falls back to the shared empty default when the field is unset, matching
            // IdlRC.getExtraRepositories.
            return isSetExtraRepositories() ? mExtraRepositories : IdlRC.kDefaultExtraRepositories;
        }

        @Nonnull
        @Override
        public Optional<List<String>> optionalExtraRepositories() {
            // Reads the raw field, so it is empty whenever the list was cleared or never set.
            return Optional.ofNullable(mExtraRepositories);
        }

        @Override
        public int numExtraRepositories() {
            return mExtraRepositories != null ? mExtraRepositories.size() : 0;
        }

        
        /**
         * Set the idl_location field.
         * 
         * @param value New field value.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setIdlLocation(String value) {
            // Follows the same rule as setRepository: null delegates to clearIdlLocation.
            if (value == null) {
                return clearIdlLocation();
            }

            optionals.set(2);
            modified.set(2);
            mIdlLocation = value;
            return this;
        }

        /**
         * Check if field idl_location is set (has been assigned a value) and
         * is non null.
         * 
         * @return True if idl_location is set
         */
        public boolean isSetIdlLocation() {
            return optionals.get(2);
        }

        @Override
        public boolean hasIdlLocation() {
            return optionals.get(2);
        }

        /**
         * Check if field idl_location is modified since the message was built.
         * 
         * @return True if field idl_location is modified.
         */
        public boolean isModifiedIdlLocation() {
            return modified.get(2);
        }

        /**
         * Clears the field idl_location.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder clearIdlLocation() {
            optionals.clear(2);
            modified.set(2);
            // Resets to null rather than the default, so getIdlLocation reports the default while
            // optionalIdlLocation reports absence.
            mIdlLocation = null;
            return this;
        }

        /**
         * @return The idl_location field value, or the default if not set.
         */
        public String getIdlLocation() {
            return isSetIdlLocation() ? mIdlLocation : kDefaultIdlLocation;
        }

        @Nonnull
        @Override
        public Optional<String> optionalIdlLocation() {
            return Optional.ofNullable(mIdlLocation);
        }

        
        /**
         * Set the remote field.
         * 
         * @param value New field value.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setRemote(String value) {
            if (value == null) {
                return clearRemote();
            }

            optionals.set(3);
            modified.set(3);
            mRemote = value;
            return this;
        }

        /**
         * Check if field remote is set (has been assigned a value) and
         * is non null.
         * 
         * @return True if remote is set
         */
        public boolean isSetRemote() {
            return optionals.get(3);
        }

        @Override
        public boolean hasRemote() {
            return optionals.get(3);
        }

        /**
         * Check if field remote is modified since the message was built.
         * 
         * @return True if field remote is modified.
         */
        public boolean isModifiedRemote() {
            return modified.get(3);
        }

        /**
         * Clears the field remote.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder clearRemote() {
            optionals.clear(3);
            modified.set(3);
            mRemote = null;
            return this;
        }

        /**
         * @return The remote field value, or null if not set.
         */
        public String getRemote() {
            // No default applies, so an unset remote is returned as null.
            return mRemote;
        }

        @Nonnull
        @Override
        public Optional<String> optionalRemote() {
            return Optional.ofNullable(mRemote);
        }


        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null || !o.getClass().equals(getClass())) return false;

            _Builder other = (_Builder) o;
            // The set bits take part in equality but the modified bits do not. Two builders with
            // the same values therefore compare equal however they got there.
            return Objects.equals(optionals, other.optionals) &&
                   Objects.equals(mRepository, other.mRepository) &&
                   Objects.equals(mExtraRepositories, other.mExtraRepositories) &&
                   Objects.equals(mIdlLocation, other.mIdlLocation) &&
                   Objects.equals(mRemote, other.mRemote);
        }

        @Override
        public int hashCode() {
            // Not cached, unlike IdlRC.hashCode, because any setter can change the builder's
            // state.
            return Objects.hash(
                    IdlRC.class,
                    optionals,
                    _Field.REPOSITORY, mRepository,
                    _Field.EXTRA_REPOSITORIES, mExtraRepositories,
                    _Field.IDL_LOCATION, mIdlLocation,
                    _Field.REMOTE, mRemote);
        }

        @Override
        @SuppressWarnings("unchecked")
        public PMessageBuilder mutator(int key) {
            // No field of this struct holds a nested message, so every key is rejected.
            switch(key) {
                default: throw new IllegalArgumentException("Not a message field ID: " + key);
            }
        }

        @Nonnull
        @Override
        @SuppressWarnings("unchecked")
        public _Builder set(int key, Object value) {
            // A null value clears the field. Unknown keys fall through the switch and are silently
            // ignored. A value of the wrong type fails with ClassCastException at the cast.
            if (value == null) {
                return clear(key);
            }

            switch (key) {
                case 1: {
                    setRepository((String) value);
                    break;
                }
                case 2: {
                    setExtraRepositories((List<String>) value);
                    break;
                }
                case 3: {
                    setIdlLocation((String) value);
                    break;
                }
                case 4: {
                    setRemote((String) value);
                    break;
                }
            }
            return this;
        }

        @Override
        public boolean isSet(int key) {
            // Maps field id to bit index by subtracting one. For example, key 3 (idl_location)
            // reads bit 2.
            switch (key) {
                case 1: return optionals.get(0);
                case 2: return optionals.get(1);
                case 3: return optionals.get(2);
                case 4: return optionals.get(3);
                default: return false;
            }
        }

        @Override
        public boolean isModified(int key) {
            switch (key) {
                case 1: return modified.get(0);
                case 2: return modified.get(1);
                case 3: return modified.get(2);
                case 4: return modified.get(3);
                default: return false;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(int key) {
            // Goes through the typed getters, so unset fields yield their defaults here. IdlRC.get
            // instead returns null for absent fields.
            switch (key) {
                case 1: return (T) getRepository();
                case 2: return (T) getExtraRepositories();
                case 3: return (T) getIdlLocation();
                case 4: return (T) getRemote();
                default: return null;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean has(int key) {
            // Tests the stored values for null instead of the set bits, while key 1 is always
            // reported present.
            switch (key) {
                case 1: return true;
                case 2: return mExtraRepositories != null;
                case 3: return mIdlLocation != null;
                case 4: return mRemote != null;
                default: return false;
            }
        }

        @Nonnull
        @Override
        @SuppressWarnings("unchecked")
        public _Builder addTo(int key, Object value) {
            // Only key 2 is a list field. The value is appended as a single string, and any other
            // key is ignored.
            switch (key) {
                case 2: {
                    addToExtraRepositories((String) value);
                    break;
                }
            }
            return this;
        }

        @Nonnull
        @Override
        public _Builder clear(int key) {
            // Unknown keys are ignored, matching set().
            switch (key) {
                case 1: {
                    clearRepository();
                    break;
                }
                case 2: {
                    clearExtraRepositories();
                    break;
                }
                case 3: {
                    clearIdlLocation();
                    break;
                }
                case 4: {
                    clearRemote();
                    break;
                }
            }
            return this;
        }

        @Override
        public boolean valid() {
            // Repository is the only required field, so validity depends on bit 0 alone.
            return optionals.get(0);
        }

        @Override
        public _Builder validate() {
            // Lists every missing required field in the error. With repository unset, the message
            // reads "Missing required fields repository in message idl.IdlRC".
            if (!valid()) {
                ArrayList<String> missing = new ArrayList<>();
                if (!optionals.get(0)) {
                    missing.add("repository");
                }
                throw new IllegalStateException("Missing required fields " + String.join(",", missing) + " in message idl.IdlRC");
            }
            return this;
        }

        @Nonnull
        @Override
        public PStructDescriptor<IdlRC> descriptor() {
            return kDescriptor;
        }

        @Override
        public void readBinary(BigEndianBinaryReader reader, boolean strict) throws IOException {
            // Reads a type byte, then a two-byte field id, then dispatches on the id until a STOP
            // byte ends the struct. A known id carrying an unexpected type byte throws
            // SerializerException. Reading sets the set bits but never the modified bits.
            byte type = reader.expectByte();
            while (type != BinaryType.STOP) {
                int field = reader.expectShort();

                switch (field) {
                    case 1: {
                        if (type == BinaryType.STRING) {
                            int length = reader.expectUInt32();
                            // Decoded as UTF-8 to match writeBinary. The length prefix counts
                            // bytes, not characters.
                            mRepository = new String(reader.expectBytes(length), StandardCharsets.UTF_8);
                            optionals.set(0);
                        } else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for idl.IdlRC.repository, should be string(11)");
                        }
                        break;
                    }
                    case 2: {
                        if (type == BinaryType.LIST) {
                            byte itemType = reader.expectByte();
                            if (itemType == BinaryType.STRING) {
                                int size = reader.expectUInt32();
                                // The builder is sized by the element count read from the stream.
                                // Each element is then read as its own length-prefixed string.
                                UnmodifiableList.Builder<String> builder = UnmodifiableList.builder(size);
                                for (int i = 0; i < size; ++i) {
                                    int itemLength = reader.expectUInt32();
                                    String item = new String(reader.expectBytes(itemLength), StandardCharsets.UTF_8);
                                    builder.add(item);
                                }
                                // Replaces any list already in the builder; repeated list fields
                                // in one stream keep only the last one.
                                mExtraRepositories = builder.build();
                                optionals.set(1);
                            } else {
                                throw new SerializerException("Wrong item type " + BinaryType.asString(itemType) + " for idl.IdlRC.extra_repositories, should be string(11)");
                            }
                        } else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for idl.IdlRC.extra_repositories, should be list(15)");
                        }
                        break;
                    }
                    case 3: {
                        if (type == BinaryType.STRING) {
                            int length = reader.expectUInt32();
                            mIdlLocation = new String(reader.expectBytes(length), StandardCharsets.UTF_8);
                            optionals.set(2);
                        } else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for idl.IdlRC.idl_location, should be string(11)");
                        }
                        break;
                    }
                    case 4: {
                        if (type == BinaryType.STRING) {
                            int length = reader.expectUInt32();
                            mRemote = new String(reader.expectBytes(length), StandardCharsets.UTF_8);
                            optionals.set(3);
                        } else {
                            throw new SerializerException("Wrong type " + BinaryType.asString(type) + " for idl.IdlRC.remote, should be string(11)");
                        }
                        break;
                    }
                    default: {
                        // Reads and discards the value of an unrecognized field id, so the reader
                        // stays positioned at the next type byte.
                        BinaryFormatUtils.readFieldValue(
                                reader,
                                new BinaryFormatUtils.FieldInfo(field, type), null, false);
                        break;
                    }
                }

                // Fetches the type byte of the next field; reading STOP here ends the loop.
                type = reader.expectByte();
            }
        }

        @Nonnull
        @Override
        public IdlRC build() {
            // Produces the immutable message from the current state. An unset repository is stored
            // as its default value by the constructor.
            return new IdlRC(this);
        }
    }
}
