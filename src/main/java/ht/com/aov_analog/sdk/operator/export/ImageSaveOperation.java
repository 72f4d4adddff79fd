/*
 * Writes the rendered pipeline result to the output file, and can also upload a file as a
 * multipart POST. doOperation takes the previous result rect at sampling 1.0 and picks one of
 * three paths. PNG is compressed from one full bitmap. JPEG under 32 pixels on a side, or JPEG
 * that fits in one chunk without the ImglyJpeg encoder forced, is compressed from one bitmap.
 * Otherwise horizontal strips are requested one after another and fed to a single ImglyJpeg
 * writing into one stream. Both JPEG paths for images of at least 32 by 32 then write Exif and
 * call PESDK.saveEdit. doUpload shares only the static name counter with the rest.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.encoder.jpeg.ImglyJpeg;
import ht.com.aov_analog.sdk.exif.Exify;
import ht.com.aov_analog.sdk.exif.modes.ExifMode;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.RequestI;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.operator.Priority;
import ht.com.aov_analog.ui.utilities.MemoryUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * {@link ImageSaveOperation} handles the encoding and saving of the generated image to the file
 * system.
 */
public class ImageSaveOperation extends Operation<EditorSaveSettings> {

  /**
   * Multipart lines must end in CR LF, so every header line and part boundary in doUpload is
   * followed by this.
   */
  private static final String LINE_FEED = "\r\n";
  /**
   * Counter shared by all instances: each doUpload call sends the current value in the name field
   * and then increments it, so successive uploads are named image_0, image_1 and so on.
   */
  private static int id = 0;
  public ImageSaveOperation() {
    super(EditorSaveSettings.class);
  }

  /**
   * The factor is 1.5 plus whatever the JPEG encoder reports it allocates; if allocationFactor()
   * returned 0.5, the factor would be 2.0.
   */
  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator pipelineOperator,
      EditorSaveSettings settings) {
    // represents the factor of memory consumption
    return new BigDecimal("1.5").add(ImglyJpeg.allocationFactor());
  }

  /**
   * Saving does not change geometry, so the result rect is the previous operation's rect at the
   * same sampling.
   */
  @Override
  public Rect getResultRect(Operator pipelineOperator, float sourceSampling) {
    return getPreviousResultRect(pipelineOperator, sourceSampling);
  }

  @Override
  public boolean isReady(EditorSaveSettings state) {
    // No settings are checked, so saving can always run.
    return true;
  }

  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.SHOW;
  }

  @Override
  protected String getIdentifier() {
    return getClass().getName();
  }

  /**
   * Synchronized, so two saves on the same instance never write at the same time. The region's
   * result is returned only when a JPEG path for images of at least 32 by 32 completes; the PNG
   * path, the small-image path and any IOException end in null.
   */
  @Nullable
  @Override
  public synchronized RequestResultI doOperation(Operator pipelineOperator,
      EditorSaveSettings settings, ResultRegionI resultRegion) {

    RequestResultI result = resultRegion.getRequestResult();

    RequestI request = resultRegion.generateSourceRequest();
    File fileoutput = new File(settings.generateOutputFilePath());
    // Sampling 1.0 requests source pixels at full resolution, and resultRect below is taken at the
    // same sampling, so the file gets the full-size image.
    request.setSourceSampling(1.0f);
    Rect resultRect = getPreviousResultRect(pipelineOperator, 1.0f);

    final int jpegQuality = settings.getJpegQuality();

    OutputStream outputStream = null;

    Bitmap outputBitmap;

    if (settings.determinedExportFormat() == EditorSaveSettings.FORMAT_PNG) {
      // the chunked JPEG encoder can't write PNG, so the whole image is compressed
      // with bitmap.compress() here.

      try {
        // Opening the stream creates or truncates the file before any pixels are requested.
        outputStream = new BufferedOutputStream(new FileOutputStream(fileoutput));
        setLevelProgress(pipelineOperator, 0, 2, 0);
        request.setRect(resultRect);

        SourceRequestAnswerI sourceRequestAnswer = requestSourceAnswer(pipelineOperator, request);

        Bitmap bitmap = sourceRequestAnswer.getAsBitmap();
        // PNG is lossless, so the quality value 100 has no effect on the output, and
        // settings.getJpegQuality is not used on this path.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        setLevelProgress(pipelineOperator, 0, 2, 1);

      } catch(IOException e) {
        e.printStackTrace();
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

    } else {


      // Images narrower or shorter than 32 pixels skip chunking and Exif, and go to the
      // single-bitmap JPEG branch at the end.
      if (resultRect.height() >= 32 && resultRect.width() >= 32) {

        // only a sixth of the free memory is used for one chunk
        final long localMaxNativeHeap = MemoryUtility.getMaxFreeMemory() / 6L;

        // The product below is total bytes divided by the per-chunk budget. For example, 4000 x
        // 3000 pixels with a factor of 2.0 and 4 bytes per pixel gives 96,000,000 bytes. With
        // 120,000,000 free, the budget is 20,000,000, giving 4.8, which intValue truncates to 4
        // chunks.
        final BigDecimal necessaryMemoryFactor = getNecessaryMemory(pipelineOperator);
        final int numChunks = new BigDecimal(resultRect.width()).multiply(  // all pixels in image
            new BigDecimal(resultRect.height())).multiply(
            necessaryMemoryFactor).multiply(
            // estimated factor is relative to size of ARGB8888 bytearray
            // therefore we have to take into account that pixel is 4 bytes in size
            new BigDecimal(4)).divide(
            new BigDecimal(localMaxNativeHeap), Operation.MEMORY_MATH_CONTEXT).max(
            // ensures at least one chunk
            BigDecimal.ONE).intValue();

        try {

          // chunks must be multiple of eight in height; the encoder fills the last column blocks
          final int chunksWidth = resultRect.width();
          // Strip height is rounded up to a multiple of 8. With 3000 rows and 4 chunks: 3000/4 =
          // 750, (750+7)/8 = 94, and 94 x 8 = 752. Strips then start 0, 752, 1504 and 2256 rows
          // below the top, and the last strip's rect reaches 3008 rows down, past the bottom.
          final int chunkHeight = 8 * ((resultRect.height() / numChunks + 7) / 8);
          outputStream = new BufferedOutputStream(new FileOutputStream(fileoutput));

          @SuppressWarnings("TooBroadScope") ImglyJpeg jpegChunk;

          // The platform encoder is used only when the image fits in one chunk and the settings do
          // not force ImglyJpeg; forcing it sends even a one-chunk image through the strip loop.
          if (!settings.isAlwaysUseImgLyEncoder() && numChunks <= 1) {
            setLevelProgress(pipelineOperator, 0, 3, 0);
            request.setRect(resultRect);
            // Make a single decoder request for the entire source region

            SourceRequestAnswerI sourceRequestAnswer = requestSourceAnswer(pipelineOperator, request);

            setLevelProgress(pipelineOperator, 0, 3, 1);

            outputBitmap = sourceRequestAnswer.getAsBitmap();
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, settings.getJpegQuality(),
                outputStream);

            // The source answer is recycled once compress has written all its bytes to the stream.
            sourceRequestAnswer.recycle();
            setLevelProgress(pipelineOperator, 0, 3, 2);

          } else {
            // The encoder gets the full width and height up front, plus the strip height; the loop
            // below hands it strips of chunkHeight requested rows in top-to-bottom order.
            jpegChunk = new ImglyJpeg(chunksWidth, resultRect.height(),
                chunkHeight, jpegQuality, outputStream);

            int slice = 0;

            // y advances by chunkHeight at the end of each pass, and slice counts passes for
            // progress. The loop stops once y reaches or passes the bottom.
            for (int y = resultRect.top; y < resultRect.bottom; ) {
              setLevelProgress(pipelineOperator, 0, numChunks, slice);

              int x = resultRect.left;
              int x2 = x + chunksWidth;
              int y2 = y + chunkHeight;

              // Each strip spans the full width from resultRect.left; only its vertical range
              // changes.
              request.setRect(RectRecycler.obtain(x, y, x2, y2));

              // Garbage collection is requested before the request, inside each retry, and around
              // encoding, so the previous strip's memory can be freed before the next allocation.
              System.gc();

              SourceRequestAnswerI sourceBitmap = requestSourceAnswer(pipelineOperator, request);

              // retry while the source can't deliver the chunk bitmap
              int reties = 5;
              // A null answer or a null bitmap is retried at most five times, one second apart.
              while((sourceBitmap == null || sourceBitmap.getAsBitmap() == null) && reties > 0) {
                System.gc();

                try {
                  Thread.sleep(1000);
                } catch (InterruptedException e) {
                  // ignored, the request is repeated below
                }

                sourceBitmap = requestSourceAnswer(pipelineOperator, request);
                reties--;
              }

              // Once the retries are used up, a missing strip aborts the whole save through the
              // IOException handler below, which logs it and leads to the null return.
              if (sourceBitmap == null || sourceBitmap.getAsBitmap() == null) {
                throw new IOException("Source chunk could not be loaded");
              }
              System.gc();
              jpegChunk.compressBitmapChunk(sourceBitmap.getAsBitmap());
              sourceBitmap.recycle();
              System.gc();

              y = y2;
              slice++;

            }

            // writeFileEnd finishes the JPEG stream after the last strip has been encoded.
            jpegChunk.writeFileEnd();
            setLevelProgress(pipelineOperator, 0, 2, 1);

          }

          // Flushing the buffered stream puts all encoded bytes into the file before writeExif
          // works on it by path.
          outputStream.flush();

          // exif write
          ExifMode mode = settings.getExifMode();
          // The orientation tag is set to normal before the tags are written.
          mode.setExifTagValue(Exify.TAG.ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

          // Exif is written using the loaded source image's path and the new file's absolute path.
          mode.writeExif(pipelineOperator.getState(EditorLoadSettings.class).getImageSourcePath(), fileoutput.getAbsolutePath());
          PESDK.saveEdit();
          return result;
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (outputStream != null) {
            try {
              outputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        try {
          // This is the same single-bitmap compress as the PNG branch, but as JPEG with the
          // configured quality; no Exif is written.
          outputStream = new BufferedOutputStream(new FileOutputStream(fileoutput));
          setLevelProgress(pipelineOperator, 0, 2, 0);
          request.setRect(resultRect);
          // Make a single decoder request for the entire source region

          SourceRequestAnswerI sourceRequestAnswer = requestSourceAnswer(pipelineOperator, request);

          Bitmap bitmap = sourceRequestAnswer.getAsBitmap();

          bitmap.compress(Bitmap.CompressFormat.JPEG, settings.getJpegQuality(), outputStream);

          setLevelProgress(pipelineOperator, 0, 2, 1);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (outputStream != null) {
            try {
              outputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }

    return null;
  }

  // upload
  public int doUpload(File file, String url) throws IOException {
    // Sends the file as a multipart/form-data POST to url and returns the HTTP status code. The
    // boundary separates the parts in the body.
    String boundary = "===askdkasdwmaxksdjkndijwqndqndqwj===";

    URL dest = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) dest.openConnection();
    OutputStream outstream = null;
    PrintWriter writer = null;
    try {
    connection.setRequestMethod("POST");
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);

    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
    outstream = connection.getOutputStream();
    // Text parts go through this UTF-8 writer while file bytes go straight to outstream, so the
    // writer is flushed before each raw write to keep the two in order.
    writer = new PrintWriter(new OutputStreamWriter(outstream, "UTF-8"));

    String fileName = "image.jpg";

    // The first part is a plain-text field result[name], whose value is image_ followed by the
    // counter.
    writer.append("--" + boundary) // \r\n
            .append(LINE_FEED).append("Content-Disposition: form-data; name=\"result[name]\"")
            .append(LINE_FEED).append("Content-Type: text/plain; charset=UTF-8")
            .append(LINE_FEED).append(LINE_FEED).append("image_" + id++)
            .append(LINE_FEED).flush();

    // The second part header is for the file field result[image], with the fixed file name
    // image.jpg and type image/jpeg.
    writer.append("--" + boundary).append(LINE_FEED).append(
            "Content-Disposition: form-data; name=\"result[image]\"; filename=\"" + fileName + "\"")
            .append(LINE_FEED).append("Content-Type: image/jpeg").append(LINE_FEED)
            .append("Content-Transfer-Encoding: binary").append(LINE_FEED).append(LINE_FEED)
            .flush();

    FileInputStream inputStream = new FileInputStream(file);
    try {
      // Copies the file in 4096-byte reads. read returns -1 at end of file, so an empty file adds
      // no bytes but both parts are still sent.
      byte[] buffer = new byte[4096];
      int bytesRead = -1;
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outstream.write(buffer, 0, bytesRead);
      }
    } finally {
      inputStream.close();
    }
    outstream.flush();
    // The CR LF after the file bytes ends the part, and the boundary with two trailing dashes
    // closes the body.
    writer.append(LINE_FEED).flush();
    writer.append("--" + boundary + "--").append(LINE_FEED);
    writer.close();
    outstream.close();

    // getResponseCode waits for the server's reply after the body is closed; error status codes
    // are returned as numbers, not thrown.
    return connection.getResponseCode();
    } finally {
      // Closing the writer also closes outstream, so the stream is closed directly only if the
      // writer was never created. disconnect runs even if closing throws.
      try {
        if (writer != null) {
          writer.close();
        } else if (outstream != null) {
          outstream.close();
        }
      } finally {
        connection.disconnect();
      }
    }
  }
}
