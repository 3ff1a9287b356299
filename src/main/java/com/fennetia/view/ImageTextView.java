/*
 * Lays out one string around a single bitmap and draws both. A bitmap setter fixes bitmapFrame,
 * then each measure pass splits the text into TextLine entries whose positions avoid that frame,
 * and onDraw paints the bitmap followed by those entries. The line list, the tmp bounds and the
 * textSize pair are shared between measuring and drawing, so a draw shows whatever the last split
 * produced. Setters request a new layout so that splitting runs again before the next draw.
 */
package com.fennetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fennetia.R;
import com.fennetia.utile.PublicUtils;

import java.util.ArrayList;

/**
 * 分段文字混排(文本行,图片,附加文本)
 */
public class ImageTextView extends View {

	/**
	 * Text size in pixels, applied once in init.
	 */
	private static final float TEXT_SIZE = 25;
	// 图片区域
	private final Rect bitmapFrame = new Rect();
	/**
	 * Scratch bounds reused by every getTextBounds call during splitting.
	 */
	private final Rect tmp = new Rect();

	private Bitmap mBitmap;
	private String mText;
	// 默认160
	private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Filled by measureAndSplitText, which only appends, so every caller clears it first; read by
	 * onDraw.
	 */
	private ArrayList<TextLine> mTextLines;
	/**
	 * Output of splitting: [0] is the widest line's width, [1] is the total text height.
	 */
	private final int[] textSize = new int[2];// 文本区域
	/**
	 * Added only when a wrapped line advances to a new row.
	 */
	private int lineSpace = 0;

	public ImageTextView(Context context) {
		super(context);
		init(context);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * A non-null result is copied as is, while a null one keeps the previous left/top. When result
	 * is null or has right and bottom both zero, the frame takes the bitmap's size scaled to
	 * mTargetDensity at that origin, e.g. a 100x50 bitmap of density 160 shown at 320 dpi becomes
	 * 200x100. Without a bitmap the frame is emptied.
	 */
	private void computeBitmapSize(Rect result) {
		if (result != null) {
			bitmapFrame.set(result);
		}
		if (mBitmap != null) {
			// 未指定大小时按位图在当前密度下的尺寸计算
			if (result == null || (result.right == 0 && result.bottom == 0)) {
				bitmapFrame.set(bitmapFrame.left, bitmapFrame.top, bitmapFrame.left + mBitmap.getScaledWidth(mTargetDensity), bitmapFrame.top + mBitmap.getScaledHeight(mTargetDensity));
			}
		} else {
			bitmapFrame.setEmpty();
		}
	}

	private void init(Context context) {
		// Screen density that computeBitmapSize scales the bitmap's natural size to.
		mTargetDensity = getResources().getDisplayMetrics().densityDpi;
		mTextLines = new ArrayList<ImageTextView.TextLine>();
		mPaint.setTextSize(TEXT_SIZE);
		mPaint.setColor(getResources().getColor(R.color.color_light_black));
		mPaint.setAntiAlias(true);
	}

	/**
	 * 列表绘制的每行的文本
	 */
	class TextLine {

		@Override
		public String toString() {
			return "TextLine [text=" + text + ", x=" + x + ", y=" + y + "]";
		}

		String text;
		int x, y;
	}

	/**
	 * 测量文本碎出行, 考虑了彼此的边距. 此时文本区域高度未包括文本行间距和文本和图片间距; 图片高度未包括自身的边距;
	 */
	private void measureAndSplitText(Paint paint, String text, int maxWidth) {
		PublicUtils.log("TEST", "start measur text!!");
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

		// 行高
		int lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		// 图片的剩余区域, 用于计算每行的文字剩余区域
		Rect rest = new Rect(bitmapFrame);

		TextLine item = null;
		// 文字坐标(x,y)
		int offsetX = 0, offsetY = 0;
		// 初始文本行
		boolean isFirstLine = true;
		// true 文本在段落底部紧接着; false, 文本在段落中间另起一行
		boolean isFlow2NextLine = true;
		// 获取文本分段起始游标
		int start = 0;
		// 文本剩余宽度(文本区域), 换行则恢复为原始嗯区域, 否则就是rest的剩余部分
		int restWidth = maxWidth;
		// 获取文本结束游标
		int end = 0, length = text.length();
		// Grows end one character at a time, and once text[start, end) no longer fits restWidth,
		// text[start, end-1) becomes a line. The loop stops when end reaches length and leaves the
		// tail to the code after it.
		while (start < length && ++end != length) {
			// 获取文本段落区域
			paint.getTextBounds(text, start, end, tmp);
			// 第一行紧挨文本
			if (isFirstLine) {
				// 文本在图片下方
				if (rest.top >= offsetY + lineHeight) {
					// Placement is chosen once per line, using only the first character's width: a
					// row wholly above the image gets the full width.
					isFirstLine = false;
					isFlow2NextLine = true;// 文本另起一行
					restWidth = maxWidth;
					offsetX = 0; // 文本居左
				}// 文本在图片底部右侧
				else if (isFlow2NextLine && rest.bottom >= offsetY + lineHeight && rest.left >= tmp.width()) {
					// Left of the image: the line is drawn at offsetY+lineHeight without moving
					// offsetY, so the next line can take the right side of the same row.
					isFirstLine = false;
					isFlow2NextLine = false;// 文本不换行
					offsetX = 0; // 文本居左
					restWidth = rest.left;
				}// 文本在图片右侧
				else if (rest.bottom >= offsetY + lineHeight && (maxWidth - rest.right) >= tmp.width()) {
					isFirstLine = false;
					isFlow2NextLine = true;// 图片右侧, 下面文本重新开行, 但是是最后一行
					// With lineHeight 30, lineSpace 0, frame (0,0,100,100) and maxWidth 300, lines
					// start at x 100 with 200 px and get y 30, 60 and 90. The fourth fails 100 >=
					// 120, falls to the last branch, which raises offsetY to 100, and lands at x 0
					// with y 130.
					offsetX = rest.right;
					restWidth = maxWidth - rest.right;
				}// 文本在图片右侧(文本右侧过窄)
				else if (rest.bottom >= offsetY + lineHeight && (maxWidth - rest.right) < tmp.width()) {
					// Right gap too narrow: move down one row and limit the line to the width left
					// of the image.
					isFirstLine = false;
					isFlow2NextLine = true;// 文本另起一行
					offsetX = 0;
					offsetY += lineHeight;
					restWidth = rest.left;
				}// 文本在图片下方
				else {
					isFirstLine = false;
					isFlow2NextLine = true;// 文本另起一行
					offsetX = 0; // 文本居左
					// Below the image: jump to its bottom edge and use the full width.
					if (offsetY < rest.bottom) {
						offsetY = rest.bottom;
					}
					restWidth = maxWidth;
				}
			}
			if (tmp.width() > restWidth) {
				item = new TextLine();
				item.text = text.substring(start, end - 1);
				item.x = offsetX;
				mTextLines.add(item);
				if (isFlow2NextLine) {
					offsetY += lineHeight + lineSpace;
					item.y = offsetY;
				} else {
					item.y = offsetY + lineHeight;
				}
				// The character that overflowed begins the next line.
				start = end - 1;
				// 碎出一个文本行, 下一个至少是一个初始化文本行
				isFirstLine = true;
			}
		} // end of while

		// 处理剩余的最后一行
		if (start <= length - 1) {
			if (isFlow2NextLine) {
				offsetY += lineHeight;
			}
			item = new TextLine();
			paint.getTextBounds(text, start, end, tmp);
			if (tmp.width() > restWidth) {
				item.text = text.substring(start, end - 1);
				item.x = offsetX;
				item.y = offsetY;
				mTextLines.add(item);

				offsetY += lineHeight;
				item = new TextLine();
				item.text = text.substring(end - 1, end);
				item.x = offsetX;
				item.y = offsetY;
				mTextLines.add(item);
			} else {
				item.text = text.substring(start, end);
				item.x = offsetX;
				item.y = offsetY;
				mTextLines.add(item);
			}
		}

		// 返回行文本宽度(最宽的一行)和高度
		textSize[0] = 0;
		// Width is the widest measured line, not restWidth.
		for (TextLine line : mTextLines) {
			textSize[0] = Math.max(textSize[0], (int) Math.ceil(paint.measureText(line.text)));
		}
		// Height is the last row's offsetY plus one line height.
		textSize[1] = offsetY + lineHeight;
	}

	/**
	 * 获取文本高度
	 * 
	 * @param maxWidth
	 * @return height
	 */
	public int getTextHeight(int maxWidth) {
		// mText must be non-null here. The lines are split again for this width, replacing the
		// drawn ones.
		mTextLines.clear();
		measureAndSplitText(mPaint, mText, maxWidth);
		return textSize[1];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PublicUtils.log("TEST", "start draw text!!");
		if (mBitmap != null) {
			// A null source rect scales the whole bitmap into bitmapFrame.
			canvas.drawBitmap(mBitmap, null, bitmapFrame, null);
		}

		TextLine item = null;
		for (int i = 0, length = mTextLines.size(); i < length; ++i) {
			item = mTextLines.get(i);
			// item.y serves as the text baseline.
			canvas.drawText(item.text, item.x, item.y, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = 0, measureHeight = 0;

		// Starts from the image's size, since both measure values stay zero.
		int width = measureWidth + bitmapFrame.width(), height = measureHeight + bitmapFrame.height();
		mTextLines.clear();
		// 测量文本高度
		if (mText != null && mText.length() > 0) {
			// 获取最大可用宽度
			int maxWidth = resolveSize(Integer.MAX_VALUE, widthMeasureSpec);
			// 测量文本
			measureAndSplitText(mPaint, mText, maxWidth);
			// maxWidth is the spec size for EXACTLY or AT_MOST and Integer.MAX_VALUE when
			// unspecified; text width is added to the image width even when lines sit below it.
			int textWidth = textSize[0], textHeight = textSize[1];
			// 取图片和文本行中较大的高度
			width += textWidth;
			height = height >= textHeight ? height : textHeight;
		}

		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());

		// For AT_MOST each size is capped at the spec size, and for EXACTLY the spec size is used.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * 设置图片
	 * 
	 * @param bitmap
	 */
	public void setImageBitmap(Bitmap bitmap) {
		// A null rect keeps the frame's previous left/top and uses the bitmap's scaled size.
		setImageBitmap(bitmap, null);
	}

	/**
	 * 设置图片
	 * 
	 * @param bitmap
	 * @param left
	 * @param top
	 */
	public void setImageBitmap(Bitmap bitmap, int left, int top) {
		// Right and bottom of zero ask computeBitmapSize for the scaled size at this origin.
		setImageBitmap(bitmap, new Rect(left, top, 0, 0));
	}

	/**
	 * 设置图片
	 * 
	 * @param bitmap
	 * @param result
	 */
	public void setImageBitmap(Bitmap bitmap, Rect result) {
		mBitmap = bitmap;
		computeBitmapSize(result);
		// Layout is requested because the frame changes both the measured size and how the text
		// splits.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		mText = text;
		// Splitting waits for the next measure pass.
		requestLayout();
		invalidate();
	}
}
