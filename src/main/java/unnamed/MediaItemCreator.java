/*
 * A Parcelable.Creator whose type byte decides which media-support class is rebuilt from a Parcel.
 * Codes 0 to 8 map to the media item, description, metadata, queue item, session token,
 * ParcelImpl, volume info, playback state and rating classes. Any other code yields a BinderHolder
 * that wraps a result-receiver binder. createFromParcel and newArray switch on the same byte with
 * matching cases, so one instance creates objects and arrays of the same element type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

public final class MediaItemCreator implements Parcelable.Creator {

    /**
     * Set once in the constructor, so each instance serves exactly one target class.
     */
    public final byte type;

   /**
    * Class constructor
    */
    public MediaItemCreator(byte type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
    
        switch(type) {
        
            case 0:
                return new MediaBrowserCompat$MediaItem(in);
        
            case 1:
                // Type 1 reads a platform MediaDescription and converts it to the compat form. If
                // that read returns null, the method returns null rather than an empty
                // description.
                Object mediaDescription = MediaDescription.CREATOR.createFromParcel(in);
                MediaDescriptionCompat description = null;
                if (mediaDescription != null) {
            		MediaDescription mediaDesc = (MediaDescription) mediaDescription;
            		String mediaId = MediaDescriptionAccessor.getMediaId(mediaDesc);
                    CharSequence title = MediaDescriptionAccessor.getTitle(mediaDesc);
                    CharSequence subtitle = MediaDescriptionAccessor.getSubtitle(mediaDesc);
                    CharSequence descriptionText = MediaDescriptionAccessor.getDescription(mediaDesc);
                    Bitmap iconBitmap = MediaDescriptionAccessor.getIconBitmap(mediaDesc);
                    Uri iconUri = MediaDescriptionAccessor.getIconUri(mediaDesc);
                    Bundle extras = MediaDescriptionAccessor.getExtras(mediaDesc);
                    Uri mediaUri = null;
                    // The extras bundle goes through CompatUtils.safeBundleUnparcel before any key
                    // is read. Its result is null-checked again on the next line.
                    if (extras != null) {
                    	extras = CompatUtils.safeBundleUnparcel(extras);
            		}
                    if (extras != null) {
                        // A URI found in the extras under this key is used instead of the one
                        // MediaDescriptionUris.getMediaUri would supply.
                        mediaUri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    if (mediaUri != null) {
                        // If the bundle holds exactly the URI and the null-bundle flag (size 2),
                        // the extras become null. Otherwise both helper keys are removed and the
                        // caller's own entries are kept.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                    	} else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    	}
            		}
                    // The extras URI wins when present. Otherwise the URI is taken from the
                    // platform description.
                    description = new MediaDescriptionCompat(mediaId, title, subtitle, descriptionText, iconBitmap, iconUri, extras, mediaUri != null ? mediaUri : MediaDescriptionUris.getMediaUri(mediaDesc));
                    // Keeps the platform object on field i of the compat description it was
                    // converted from.
                    description.i = mediaDesc;
                }
                return description;
        
            case 2:
                return new MediaMetadataCompat(in);
        
            case 3:
                return new MediaSessionCompat$QueueItem(in);
        
            case 4:
                // Type 4 reads the inner parcelable with a null class loader and wraps it in a
                // session token.
                Parcelable localToken = in.readParcelable(null);
                return new MediaSessionCompat$Token(localToken);
        
            case 5:
                return new ParcelImpl(in);
        
            case 6:
                // Type 6 reads five ints in the fixed order a, c, d, e, b. This order has to match
                // the order the writing side used, or values land in the wrong fields.
                ParcelableVolumeInfo obj = new ParcelableVolumeInfo();
        		obj.a = in.readInt();
        		obj.c = in.readInt();
        		obj.d = in.readInt();
        		obj.e = in.readInt();
        		obj.b = in.readInt();
        		return obj;
        
            case 7:
                return new PlaybackStateCompat(in);
        
            case 8:
                // Type 8 reads an int followed by a float, in that order, to build the rating.
                return new RatingCompat(in.readInt(), in.readFloat());
        
            default:
                // Any other type reads a strong binder. A null binder leaves the holder's binder
                // field null.
                BinderHolder object = new BinderHolder();
                IBinder binder = in.readStrongBinder();
                boolean assertionsOff = BinderStub2.$assertionsOff;
                RemoteCallback callback = null;
                if (binder != null) {
                    // A same-process object that already implements RemoteCallback is used
                    // directly. Any other binder is wrapped in a new BinderWrapper.
                    IInterface iface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                    if (iface != null && iface instanceof RemoteCallback) {
                        callback = (RemoteCallback) iface;
                    } else {
                        BinderWrapper wrapper = new BinderWrapper();
                        callback = wrapper;
                        wrapper.binder = binder;
                	}
                }
                object.binder = callback;
                return object;
        }
    }

    @Override
    public final Object[] newArray(int size) {

        // Mirrors the cases in createFromParcel. Unknown codes give BinderHolder arrays, matching
        // the default branch there.
        switch(type) {
        
            case 0:
                return new MediaBrowserCompat$MediaItem[size];
        
            case 1:
                return new MediaDescriptionCompat[size];
        
            case 2:
                return new MediaMetadataCompat[size];
        
            case 3:
                return new MediaSessionCompat$QueueItem[size];
        
            case 4:
                return new MediaSessionCompat$Token[size];
        
            case 5:
                return new ParcelImpl[size];
        
            case 6:
                return new ParcelableVolumeInfo[size];
        
            case 7:
                return new PlaybackStateCompat[size];
        
            case 8:
                return new RatingCompat[size];
        
            default:
                return new BinderHolder[size];
        }
    }
}
