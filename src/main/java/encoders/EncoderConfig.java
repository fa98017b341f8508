/*
 * Maps each model class to the shared encoder that handles it, for the Firebase encoders
 * configuration API. A caller takes INSTANCE and passes the framework's config object to
 * configure, which calls registerEncoder once per class in a fixed sequence. Reading an encoder's
 * INSTANCE field here initializes that encoder class if it has not been initialized yet. For
 * encoders whose static blocks call EncoderRegistry.register, those registrations therefore run no
 * later than this call.
 */
package encoders;

import com.google.firebase.encoders.config.Configurator;

public final class EncoderConfig implements Configurator {
    /**
     * Typed as Configurator, so callers see only that interface.
     */
    public static final Configurator INSTANCE = new EncoderConfig();

    /**
     * The parameter type is written fully qualified because this class is itself named
     * EncoderConfig, so the simple name would mean this class and not the framework type. Class
     * literals such as ReportData.class do not initialize the model classes; only the INSTANCE
     * reads initialize the encoder classes.
     */
    public final void configure(final com.google.firebase.encoders.config.EncoderConfig<?> config) {
        // Each model class appears once, paired with the encoder registered for it.
        config.registerEncoder(ReportData.class, ReportDataEncoder.INSTANCE);
        // LoggingContext is the type LogEventTask casts details.loggingContext to and reads name
        // from when it builds a log header.
        config.registerEncoder(LoggingContext.class, LoggingContextEncoder.INSTANCE);
        config.registerEncoder(StatsEntry.class, StatsEntryEncoder.INSTANCE);
        config.registerEncoder(TimingEntry.class, TimingEntryEncoder.INSTANCE);
        config.registerEncoder(CountEntry.class, CountEntryEncoder.INSTANCE);
        config.registerEncoder(DurationEntry.class, DurationEntryEncoder.INSTANCE);
        // ReportEncoder casts every value to Report, so this class must stay paired with it; its
        // static block registers field tags 1 to 5.
        config.registerEncoder(Report.class, ReportEncoder.INSTANCE);
        config.registerEncoder(ReportHeader.class, ReportHeaderEncoder.INSTANCE);
        config.registerEncoder(ResultSummary.class, ResultSummaryEncoder.INSTANCE);
        config.registerEncoder(InputDescription.class, InputDescriptionEncoder.INSTANCE);
        config.registerEncoder(ErrorDetails.class, ErrorDetailsEncoder.INSTANCE);
        config.registerEncoder(ErrorCause.class, ErrorCauseEncoder.INSTANCE);
        config.registerEncoder(OptionSet.class, OptionSetEncoder.INSTANCE);
        config.registerEncoder(ModuleInfo.class, ModuleInfoEncoder.INSTANCE);
        config.registerEncoder(ModuleState.class, ModuleStateEncoder.INSTANCE);
        config.registerEncoder(ModuleVersion.class, ModuleVersionEncoder.INSTANCE);
        config.registerEncoder(PipelineInfo.class, PipelineInfoEncoder.INSTANCE);
        config.registerEncoder(StageInfo.class, StageInfoEncoder.INSTANCE);
        config.registerEncoder(EmptyHolderFive.class, EmptyHolderFiveEncoder.INSTANCE);
        config.registerEncoder(ProcessorInfo.class, ProcessorInfoEncoder.INSTANCE);
        config.registerEncoder(ResourceUsage.class, ResourceUsageEncoder.INSTANCE);
        config.registerEncoder(ProcessorState.class, ProcessorStateEncoder.INSTANCE);
        // SessionRecord goes to SessionRecordEncoder, while SessionInfo below goes to SessionEncoder.
        // Swapping them would make each cast fail.
        config.registerEncoder(SessionRecord.class, SessionRecordEncoder.INSTANCE);
        config.registerEncoder(QueueInfo.class, QueueInfoEncoder.INSTANCE);
        // Encoder names do not always follow the model name: FrameRecord goes to FrameEncoder,
        // which casts to FrameRecord and registers tags 1 to 5.
        config.registerEncoder(FrameRecord.class, FrameEncoder.INSTANCE);
        // ThreadRecord goes to ThreadEncoder, which likewise casts to ThreadRecord and registers
        // tags 1 to 5.
        config.registerEncoder(ThreadRecord.class, ThreadEncoder.INSTANCE);
        config.registerEncoder(SizeInfo.class, SizeInfoEncoder.INSTANCE);
        // TagKey has no fields but overrides equals and hashCode.
        config.registerEncoder(TagKey.class, TagKeyEncoder.INSTANCE);
        config.registerEncoder(SeriesPoint.class, SeriesPointEncoder.INSTANCE);
        config.registerEncoder(SeriesRange.class, SeriesRangeEncoder.INSTANCE);
        config.registerEncoder(EmptyHolderTen.class, EmptyHolderTenEncoder.INSTANCE);
        config.registerEncoder(SeriesWindow.class, SeriesWindowEncoder.INSTANCE);
        config.registerEncoder(ValueTypeA.class, ValueTypeAEncoder.INSTANCE);
        config.registerEncoder(SampleInfo.class, SampleInfoEncoder.INSTANCE);
        config.registerEncoder(ValueTypeB.class, ValueTypeBEncoder.INSTANCE);
        config.registerEncoder(SampleRate.class, SampleRateEncoder.INSTANCE);
        config.registerEncoder(SampleCount.class, SampleCountEncoder.INSTANCE);
        config.registerEncoder(LatencyInfo.class, LatencyInfoEncoder.INSTANCE);
        config.registerEncoder(LatencyBucket.class, LatencyBucketEncoder.INSTANCE);
        config.registerEncoder(CacheInfo.class, CacheInfoEncoder.INSTANCE);
        config.registerEncoder(CacheState.class, CacheStateEncoder.INSTANCE);
        config.registerEncoder(CacheStats.class, CacheStatsEncoder.INSTANCE);
        config.registerEncoder(ShapeInfo.class, ShapeInfoEncoder.INSTANCE);
        config.registerEncoder(ConfigSnapshot.class, ConfigSnapshotEncoder.INSTANCE);
        config.registerEncoder(DeviceState.class, DeviceStateEncoder.INSTANCE);
        config.registerEncoder(BatteryInfo.class, BatteryInfoEncoder.INSTANCE);
        config.registerEncoder(MemoryInfo.class, MemoryInfoEncoder.INSTANCE);
        config.registerEncoder(SessionInfo.class, SessionEncoder.INSTANCE);
        config.registerEncoder(StorageInfo.class, StorageInfoEncoder.INSTANCE);
        config.registerEncoder(NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
        config.registerEncoder(DisplayInfo.class, DisplayInfoEncoder.INSTANCE);
        config.registerEncoder(SensorInfo.class, SensorInfoEncoder.INSTANCE);
        config.registerEncoder(CameraInfo.class, CameraInfoEncoder.INSTANCE);
        config.registerEncoder(LensInfo.class, LensInfoEncoder.INSTANCE);
        config.registerEncoder(ExposureInfo.class, ExposureInfoEncoder.INSTANCE);
        config.registerEncoder(OperationInfo.class, OperationInfoEncoder.INSTANCE);
        config.registerEncoder(OperationResult.class, OperationResultEncoder.INSTANCE);
        config.registerEncoder(OperationError.class, OperationErrorEncoder.INSTANCE);
        // EmptyValue declares no fields, yet it still gets its own encoder entry.
        config.registerEncoder(EmptyValue.class, EmptyValueEncoder.INSTANCE);
        // DeviceRecord goes to DeviceEncoder, whose static block registers tags 1 to 3.
        config.registerEncoder(DeviceRecord.class, DeviceEncoder.INSTANCE);
        config.registerEncoder(CallbackInfo.class, CallbackInfoEncoder.INSTANCE);
        config.registerEncoder(CallbackResult.class, CallbackResultEncoder.INSTANCE);
        // UserRecord goes to UserEncoder, which registers tags 1 to 6.
        config.registerEncoder(UserRecord.class, UserEncoder.INSTANCE);
        config.registerEncoder(RequestInfo.class, RequestInfoEncoder.INSTANCE);
        config.registerEncoder(RequestResult.class, RequestResultEncoder.INSTANCE);
        config.registerEncoder(ResponseInfo.class, ResponseInfoEncoder.INSTANCE);
        config.registerEncoder(ResponseResult.class, ResponseResultEncoder.INSTANCE);
        config.registerEncoder(RateInfo.class, RateInfoEncoder.INSTANCE);
        config.registerEncoder(CurrencyRates.class, CurrencyRatesEncoder.INSTANCE);
        config.registerEncoder(KeyInfo.class, KeyInfoEncoder.INSTANCE);
        // ValueKey, like TagKey, has no fields and overrides equals and hashCode.
        config.registerEncoder(ValueKey.class, ValueKeyEncoder.INSTANCE);
        config.registerEncoder(EntryInfo.class, EntryInfoEncoder.INSTANCE);
        config.registerEncoder(EntryValue.class, EntryValueEncoder.INSTANCE);
        config.registerEncoder(TaskInfo.class, TaskInfoEncoder.INSTANCE);
        config.registerEncoder(TaskResult.class, TaskResultEncoder.INSTANCE);
        // LogRecord goes to LogEncoder, which registers tags 1 to 3.
        config.registerEncoder(LogRecord.class, LogEncoder.INSTANCE);
        // BinaryRecord goes to BinaryEncoder, which registers tags 1 to 4.
        config.registerEncoder(BinaryRecord.class, BinaryEncoder.INSTANCE);
        config.registerEncoder(TaskState.class, TaskStateEncoder.INSTANCE);
        config.registerEncoder(TaskError.class, TaskErrorEncoder.INSTANCE);
        config.registerEncoder(OutputDescription.class, OutputDescriptionEncoder.INSTANCE);
        // EventFields holds seven boxed values copied from an EventFieldsBuilder; in its type 0
        // path, LogEventTask casts details.fields to this type.
        config.registerEncoder(EventFields.class, EventFieldsEncoder.INSTANCE);
        config.registerEncoder(Constants.class, ConstantsEncoder.INSTANCE);
        config.registerEncoder(AccelerationInfo.class, AccelerationInfoEncoder.INSTANCE);
        config.registerEncoder(ModuleOptions.class, ModuleOptionsEncoder.INSTANCE);
        config.registerEncoder(EmptyHolder.class, EmptyHolderEncoder.INSTANCE);
        config.registerEncoder(ModuleSource.class, ModuleSourceEncoder.INSTANCE);
        config.registerEncoder(FormatInfo.class, FormatInfoEncoder.INSTANCE);
        config.registerEncoder(FormatDetails.class, FormatDetailsEncoder.INSTANCE);
        // Adding a model class means adding one more registerEncoder call that pairs it with its
        // encoder's INSTANCE.
        config.registerEncoder(EventRecord.class, EventEncoder.INSTANCE);
    }
}
