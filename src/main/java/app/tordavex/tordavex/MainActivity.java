/*
 * Builds and starts two kinds of video export from local files. One lays a picture-in-picture clip
 * over a main clip. The other re-encodes one clip with a badge bitmap layered on top. Both read
 * width, height and rotation through MediaMetadataRetriever, turn each file path into a
 * MediaSource, wrap the sources into an EditedSequence, delete any old output file and start a
 * Transformer built from this activity. Progress goes to an ExportListener, and the callback is
 * handed to an ExportCompletion posted to a main-thread Handler.
 */
package app.tordavex.tordavex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import unnamed.ArraySourceList;
import unnamed.ArrayUtil;
import unnamed.BaseActivity;
import unnamed.ClippingFactory;
import unnamed.ClippingOptions;
import unnamed.ClippingSource;
import unnamed.DataSourceFactory;
import unnamed.DefaultEffect;
import unnamed.DefaultLoad;
import unnamed.Defaults;
import unnamed.EditedSequence;
import unnamed.EditingParams;
import unnamed.ExportCallback;
import unnamed.ExportCompletion;
import unnamed.ExportListener;
import unnamed.ExportState;
import unnamed.ExtractorsFactory;
import unnamed.LoadConfig;
import unnamed.MathUtil;
import unnamed.MediaSource;
import unnamed.MediaSourceBuilder;
import unnamed.MergingSource;
import unnamed.MimeTypes;
import unnamed.NumberParser;
import unnamed.Preconditions;
import unnamed.ProgressListener;
import unnamed.ProvidesMediaSource;
import unnamed.SequenceSource;
import unnamed.SizePair;
import unnamed.SourceBuilder;
import unnamed.SourceList;
import unnamed.SourceMetadata;
import unnamed.TimeRange;
import unnamed.TimeUtil;
import unnamed.TrackSelection;
import unnamed.Transformer;
import unnamed.TransformerBuilder;
import unnamed.VideoEffects;
import unnamed.VideoInfo;
import unnamed.WatermarkPair;

/**
 * Passes itself as the context to TransformerBuilder and into both the ExportListener and the
 * ExportCompletion that each export method creates.
 */
public final class MainActivity extends BaseActivity
{
  public static final int STABILITY = 0;
  /**
   * Holds the Transformer of the most recent export from either method; each new export replaces
   * it before starting.
   */
  public Transformer transformer;

  /**
   * Builds a {@link MediaSource} for the file at {@code path} cut at the given end time.
   */
  public static final MediaSource buildMediaSource(long endMs, String path)
  {
    List emptyList = Collections.EMPTY_LIST;
    ArraySourceList emptySources = ArraySourceList.EMPTY;
    ExtractorsFactory defaultExtractors = new ExtractorsFactory();
    Defaults defaults = Defaults.DEFAULT;

    Uri uri = Uri.fromFile(new File(path));

    ClippingOptions clipping = new ClippingOptions();
    // endMs is converted before the check, so the precondition applies to the microsecond value
    // that is stored as the clip end.
    long endUs = TimeUtil.toMicros(endMs);
    // The end must be non-negative or exactly Long.MIN_VALUE. Any other negative value is
    // rejected here.
    Preconditions.checkArgument(endUs == Long.MIN_VALUE || endUs >= 0L);
    clipping.endUs = endUs;
    // The clip end reaches the data source only through the options produced by ClippingFactory
    // from this object, not through clipping itself.
    ClippingOptions clippingCopy = new ClippingFactory(clipping).toOptions();
    // Metadata is built only when a Uri exists; otherwise null is passed on to
    // ProvidesMediaSource.
    SourceMetadata metadata = uri != null ? new SourceMetadata(uri, null, null, emptyList, emptySources, null, -9223372036854775807L) : null;

    ProvidesMediaSource providesMediaSource = new ProvidesMediaSource("", new DataSourceFactory(clippingCopy), metadata, new LoadConfig(defaultExtractors), DefaultLoad.DEFAULT, defaults);
    MediaSourceBuilder builder = new MediaSourceBuilder(providesMediaSource);
    return new MediaSource(builder);
  }

  /**
   * Reads width, height, rotation and duration in milliseconds from the file's metadata. A key
   * that is absent, or that the parser turns into null, falls back to 720, 1280, 0 or 0. Width and
   * height are returned as stored, without the rotation swap that callers apply. The retriever is
   * released in the finally block whether the read succeeds or throws, including when
   * setDataSource fails.
   */
  public static VideoInfo readVideoInfo(String videoPath) throws IOException
  {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try
    {
      retriever.setDataSource(videoPath);
      String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      int width = widthString != null ? orDefault(NumberParser.parseInt(widthString), 720) : 720;
      String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      int height = heightString != null ? orDefault(NumberParser.parseInt(heightString), 1280) : 1280;
      String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      int rotation = rotationString != null ? orDefault(NumberParser.parseInt(rotationString), 0) : 0;
      String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      long duration = durationString != null ? orDefault(NumberParser.parseLong(durationString), 0L) : 0L;
      return new VideoInfo(width, height, rotation, duration);
    }
    finally
    {
      retriever.release();
    }
  }

  /**
   * Reads both inputs, derives the output size from the layout and starts an export of both clips
   * cut to a common duration. The layout string is also handed to VideoEffects. The method returns
   * once the export has started; the result goes to callback and progress to progressListener.
   */
  public final void composePictureInPicture(String mainVideoPath, String pipVideoPath, String outputPath, String layout, ExportCallback callback, ProgressListener progressListener) throws IOException
  {
    Integer trackType1 = 1;
    Integer trackType2 = 2;
    VideoInfo main = readVideoInfo(mainVideoPath);
    int mainWidth = main.width;
    int mainHeight = main.height;
    int mainRotation = main.rotation;
    VideoInfo pip = readVideoInfo(pipVideoPath);
    int pipWidth = pip.width;
    int pipHeight = pip.height;
    int pipRotation = pip.rotation;
    // Both clips are cut to the shorter duration, with a floor of 500 ms: a 12000 ms main and an
    // 8000 ms pip give 8000, and missing durations (0) give 500.
    long duration = Math.min(main.durationMs, pip.durationMs);
    if(duration < 500) duration = 500;
    // A rotation of 90 or 270 leaves a remainder of 90, so width and height swap to the displayed
    // size: 1920x1080 stored at rotation 90 becomes 1080x1920.
    SizePair pipDisplaySize = pipRotation % 180 != 0 ? new SizePair(pipHeight, pipWidth) : new SizePair(pipWidth, pipHeight);
    SizePair mainDisplaySize = mainRotation % 180 != 0 ? new SizePair(mainHeight, mainWidth) : new SizePair(mainWidth, mainHeight);
    // Both lists put the pip entry at index 0 and the main entry at index 1, matching the order of
    // the pip and main sequences built below.
    List<SizePair> sizes = ArrayUtil.asList(new SizePair[]{pipDisplaySize, mainDisplaySize});
    List<Integer> rotations = ArrayUtil.asList(new Integer[]{pipRotation, mainRotation});
    int outWidth;
    int outHeight;
    // Only the exact string pip takes an output sized from the main video. Any other layout,
    // including an unknown one, gets a fixed 1080x960 frame. A null layout throws here.
    if(layout.equals("pip"))
    {
      SizePair mainDisplay = sizes.get(1);
      outWidth = mainDisplay.width;
      outHeight = mainDisplay.height;
      /* Cap the output width at 1080, keeping both sides even. */
      float outScale = Math.min(1f, 1080f / outWidth);
      // Halving, rounding and doubling makes each side even, and the max keeps it at least 2. A
      // 2160x3840 main gives scale 0.5 and 1080x1920, while a 720x1280 main keeps scale 1 and
      // stays 720x1280.
      outWidth = Math.max(2, MathUtil.round((outWidth * outScale) / 2) * 2);
      outHeight = Math.max(2, MathUtil.round((outHeight * outScale) / 2) * 2);
    }
    else
    {
      outWidth = 1080;
      outHeight = 960;
    }
    EditingParams params = new EditingParams();
    params.effect = DefaultEffect.EFFECT;
    VideoEffects videoEffects = new VideoEffects(params, outWidth, outHeight, sizes, rotations, layout);

    ArraySourceList pipSources = SourceList.of(buildMediaSource(duration, pipVideoPath));
    // Both sequences get the same track selection, built from the two Integer values declared at
    // the top of this method.
    SourceBuilder pipBuilder = new SourceBuilder(TrackSelection.create(2, trackType1, trackType2));
    pipBuilder.items.addAll(pipSources);
    SequenceSource pipSequence = new SequenceSource(pipBuilder);
    ArraySourceList mainSources = SourceList.of(buildMediaSource(duration, mainVideoPath));
    SequenceSource[] otherSequences = new SequenceSource[1];
    SourceBuilder mainBuilder = new SourceBuilder(TrackSelection.create(2, trackType1, trackType2));
    mainBuilder.items.addAll(mainSources);
    otherSequences[0] = new SequenceSource(mainBuilder);
    // The pip sequence is the first argument, and the main sequence goes in the array of further
    // sequences.
    EditedSequence composition = new EditedSequence(pipSequence, otherSequences);
    composition.videoEffects = videoEffects;
    EditedSequence sequence = composition.build();

    // Any existing file at the output path is removed before export. The boolean result is
    // ignored, so a failed delete is not reported.
    new File(outputPath).delete();

    // The handler is bound to the main looper, so ExportCompletion runs there; it also receives
    // this handler.
    Handler handler = new Handler(Looper.getMainLooper());

    TimeRange range = new TimeRange(0, 0);
    ExportState state = new ExportState();
    TransformerBuilder builder = new TransformerBuilder(this);
    String videoMimeType = MimeTypes.normalize("video/avc");
    Preconditions.checkArgument(MimeTypes.isVideo(videoMimeType), "Not a video MIME type: %s", videoMimeType);
    builder.videoMimeType = videoMimeType;
    String audioMimeType = MimeTypes.normalize("audio/mp4a-latm");
    Preconditions.checkArgument(MimeTypes.isAudio(audioMimeType), "Not an audio MIME type: %s", audioMimeType);
    builder.audioMimeType = audioMimeType;
    // This method passes 0 as the last argument to ExportListener and ExportCompletion, where the
    // watermark export passes 1.
    builder.listeners.add(new ExportListener(state, this, progressListener, outputPath, 0));
    Transformer transformer = builder.build();
    this.transformer = transformer;
    // start is called before ExportCompletion is posted, and the transformer handed to it is the
    // one just started.
    transformer.start(sequence, outputPath);

    handler.post(new ExportCompletion(state, this, transformer, range, callback, handler, 0));
  }

  /**
   * Unboxes value, or returns def when it is null, so text the parser turns into null falls back
   * to the given default.
   */
  private static int orDefault(Integer value, int def)
  {
    return value != null ? value : def;
  }

  /**
   * Long counterpart of the Integer overload, used for the duration.
   */
  private static long orDefault(Long value, long def)
  {
    return value != null ? value : def;
  }

  /**
   * Exports the video at {@code input} to {@code output} with a badge showing the wordmark and
   * {@code "@" + handle} in the lower-left and upper-right corners, sized from the video. When
   * {@code includeCheckMark} is true a check-mark circle follows the handle.
   */
  public final void exportWithWatermark(String input, String output, String handle, boolean includeCheckMark, ExportCallback callback, ProgressListener progressListener) throws IOException
  {
    // Unlike readVideoInfo, this read has no finally block. The retriever is released in the catch
    // only when reading throws, and otherwise after the rotation swap below. The duration is not
    // read.
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int width;
    int height;
    int rotation;
    try
    {
      retriever.setDataSource(input);
      String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      width = widthString != null ? orDefault(NumberParser.parseInt(widthString), 720) : 720;
      String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      height = heightString != null ? orDefault(NumberParser.parseInt(heightString), 1280) : 1280;
      String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      rotation = rotationString != null ? orDefault(NumberParser.parseInt(rotationString), 0) : 0;
    }
    catch(Throwable e)
    {
      retriever.release();
      throw e;
    }
    /* Work in the frame's displayed orientation (after any rotation metadata). */
    if(rotation == 90 || rotation == 270)
    {
      int swap = height;
      height = width;
      width = swap;
    }
    retriever.release();

    /* Scale all artwork from the video so it reads well at any resolution. */
    float shortSide = Math.min(width, height);
    // unit is one 36th of the short side, with a floor of 10 px, and every size below is a
    // multiple of it. A 1080x1920 frame gives unit 30, while a 240x320 frame would give 6.67 and
    // is raised to 10.
    float unit = Math.max(shortSide / 36f, 10f);
    String handleText = "@".concat(handle);

    Paint wordmark = new Paint(Paint.ANTI_ALIAS_FLAG);
    wordmark.setColor(Color.rgb(227, 194, 106)); // gold
    wordmark.setTextSize(unit * 0.95f);
    wordmark.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    wordmark.setLetterSpacing(0.22f);

    Paint handleFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    handleFill.setColor(Color.WHITE);
    handleFill.setTextSize(unit * 1.35f);
    handleFill.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    handleFill.setShadowLayer(unit * 0.25f, 0f, unit * 0.08f, Color.argb(160, 0, 0, 0));

    float originSize = unit * 2.9f;
    float originLeft = unit * 0.7f;
    float textGap = unit * 0.65f;
    float checkSize = includeCheckMark ? unit * 1.3f : 0f;
    // With the check mark, the handle line also reserves a gap and the circle's diameter. checkX
    // below must use the same terms to stay inside the bitmap.
    float handleAdvance = handleFill.measureText(handleText) + (includeCheckMark ? unit * 0.35f + checkSize : 0f);
    // The text column is as wide as the longer of the wordmark and the handle line, so a long
    // handle widens the whole badge.
    float textBlockWidth = Math.max(wordmark.measureText("Lumio"), handleAdvance);
    float textLeft = originLeft + originSize + textGap;
    // With unit 30, originSize is 87, originLeft 21 and textGap 19.5, so textLeft is 127.5. The
    // badge is then 33.6 + 127.5 + textBlockWidth wide, rounded, and round(42 + 87) = 129 tall.
    int overlayWidth = MathUtil.round(originLeft * 1.6f + (textBlockWidth + textLeft));
    int overlayHeight = MathUtil.round(originLeft * 2f + originSize);

    Bitmap overlay = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(overlay);

    Paint pill = new Paint(Paint.ANTI_ALIAS_FLAG);
    pill.setColor(Color.argb(110, 6, 30, 22));
    // A corner radius of half the height makes both ends of the pill fully round.
    canvas.drawRoundRect(new RectF(0, 0, overlayWidth, overlayHeight), overlayHeight / 2f, overlayHeight / 2f, pill);

    float originRadius = originSize / 2f;
    float originX = originLeft + originRadius;
    float originY = overlayHeight / 2f;
    Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    ring.setColor(Color.rgb(227, 194, 106));
    canvas.drawCircle(originX, originY, originRadius, ring);
    Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    fill.setShader(new LinearGradient(originX, originY - originRadius, originX, originY + originRadius, Color.rgb(22, 128, 96), Color.rgb(11, 80, 60), Shader.TileMode.CLAMP));
    // The gradient disc is 0.22 unit smaller than the gold disc drawn first, so the gold shows
    // only as a ring; reversing the two draws would hide the gradient.
    canvas.drawCircle(originX, originY, originRadius - unit * 0.22f, fill);
    Paint initial = new Paint(Paint.ANTI_ALIAS_FLAG);
    initial.setColor(Color.WHITE);
    initial.setTextSize(originSize * 0.58f);
    initial.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    initial.setTextAlign(Paint.Align.CENTER);
    // ascent is negative and descent positive, so subtracting half their sum from the centre puts
    // the letter's middle on originY.
    canvas.drawText("U", originX, originY - (initial.ascent() + initial.descent()) / 2f, initial);

    canvas.drawText("Lumio", textLeft, originY - unit * 0.35f, wordmark);
    // The wordmark baseline sits 0.35 unit above the badge centre and the handle baseline 1.45
    // unit below it.
    float handleY = unit * 1.45f + originY;
    canvas.drawText(handleText, textLeft, handleY, handleFill);

    if(includeCheckMark)
    {
      // The circle's left edge starts 0.35 unit after the measured handle text, the same gap and
      // diameter counted in handleAdvance, so its right edge lands at the end of the reserved
      // width. Its centre is lifted 0.4 of the diameter above the handle baseline.
      float checkX = handleFill.measureText(handleText) + textLeft + unit * 0.35f + checkSize / 2f;
      float checkY = handleY - checkSize * 0.4f;
      Paint checkCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
      checkCircle.setColor(Color.rgb(29, 155, 240));
      canvas.drawCircle(checkX, checkY, checkSize / 2f, checkCircle);
      Paint checkStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
      checkStroke.setColor(Color.WHITE);
      checkStroke.setStyle(Paint.Style.STROKE);
      checkStroke.setStrokeWidth(checkSize * 0.14f);
      checkStroke.setStrokeCap(Paint.Cap.ROUND);
      checkStroke.setStrokeJoin(Paint.Join.ROUND);
      Path check = new Path();
      // The three points form a short down stroke and a longer up stroke, all placed relative to
      // the circle centre and scaled by checkSize.
      check.moveTo(checkX - checkSize * 0.22f, checkY + checkSize * 0.02f);
      check.lineTo(checkX - checkSize * 0.05f, checkY + checkSize * 0.18f);
      check.lineTo(checkX + checkSize * 0.24f, checkY - checkSize * 0.16f);
      canvas.drawPath(check, checkStroke);
    }

    /* Place the badge once in the lower-left and once in the upper-right corner. */
    float margin = width * 0.04f;
    // The lower-left badge's bottom edge sits 10% of the height above the frame bottom. At
    // 1080x1920 with a 129 px badge, margin is 43.2 and the badge top is 1920 - 192 - 129 = 1599.
    // The upper-right copy starts 134.4 px down.
    float bottomInset = height * 0.1f;
    float lowerLeftX = margin;
    float lowerLeftY = height - bottomInset - overlay.getHeight();
    // Each layer is a full-frame bitmap the size of the displayed frame, with the badge drawn at
    // one corner. If the badge is wider than the frame minus the margin, upperRightX goes negative
    // and the badge is cut off.
    Bitmap lowerLeftOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    new Canvas(lowerLeftOverlay).drawBitmap(overlay, lowerLeftX, lowerLeftY, null);
    float upperRightX = width - margin - overlay.getWidth();
    float upperRightY = height * 0.07f;
    Bitmap upperRightOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    new Canvas(upperRightOverlay).drawBitmap(overlay, upperRightX, upperRightY, null);
    // The badge is recycled only after both full-frame bitmaps have drawn it; drawing from it
    // afterwards would fail.
    overlay.recycle();

    WatermarkPair watermarks = new WatermarkPair(lowerLeftOverlay, upperRightOverlay);
    ArraySourceList emptySources = ArraySourceList.EMPTY;
    ArraySourceList watermarkSources = SourceList.of(watermarks);
    ArraySourceList clippedSources = SourceList.of(new ClippingSource(watermarkSources));
    // The watermark pair goes through a ClippingSource and a MergingSource and is attached as
    // topLayer of the input's MediaSource, rather than added as a separate sequence.
    MergingSource topLayer = new MergingSource(emptySources, clippedSources);

    Uri uri = Uri.fromFile(new File(input));
    ClippingOptions clipping = new ClippingOptions();
    List emptyList = Collections.EMPTY_LIST;
    ArraySourceList itemSources = ArraySourceList.EMPTY;
    ExtractorsFactory defaultExtractors = new ExtractorsFactory();
    Defaults defaults = Defaults.DEFAULT;
    SourceMetadata metadata = uri != null ? new SourceMetadata(uri, null, null, emptyList, itemSources, null, -9223372036854775807L) : null;
    // No end time is set on these options, unlike buildMediaSource, which cuts the clip at a given
    // end.
    DataSourceFactory dataSourceFactory = new DataSourceFactory(clipping);
    LoadConfig loadConfig = new LoadConfig(defaultExtractors);
    DefaultLoad defaultLoad = DefaultLoad.DEFAULT;
    ProvidesMediaSource providesMediaSource = new ProvidesMediaSource("", dataSourceFactory, metadata, loadConfig, defaultLoad, defaults);
    MediaSourceBuilder sourceBuilder = new MediaSourceBuilder(providesMediaSource);
    sourceBuilder.topLayer = topLayer;
    MediaSource trackSource = new MediaSource(sourceBuilder);

    new File(output).delete();

    Handler handler = new Handler(Looper.getMainLooper());

    TimeRange range = new TimeRange(0, 0);
    ExportState state = new ExportState();
    TransformerBuilder builder = new TransformerBuilder(this);
    // Only a video MIME type is set here, unlike the picture-in-picture export, which also sets an
    // audio one.
    String videoMimeType = MimeTypes.normalize("video/avc");
    Preconditions.checkArgument(MimeTypes.isVideo(videoMimeType), "Not a video MIME type: %s", videoMimeType);
    builder.videoMimeType = videoMimeType;
    builder.listeners.add(new ExportListener(state, this, progressListener, output, 1));
    Transformer transformer = builder.build();
    this.transformer = transformer;
    SourceBuilder sequenceBuilder = new SourceBuilder(new MediaSource[]{trackSource});
    SequenceSource sequence = new SequenceSource(sequenceBuilder);
    // An empty array of further sequences leaves the input as the only sequence.
    SequenceSource[] otherSequences = new SequenceSource[0];
    transformer.start(new EditedSequence(sequence, otherSequences).build(), output);

    // As in the composition path, completion is posted only after start, and the result goes to
    // callback.
    handler.post(new ExportCompletion(state, this, transformer, range, callback, handler, 1));
  }
}
