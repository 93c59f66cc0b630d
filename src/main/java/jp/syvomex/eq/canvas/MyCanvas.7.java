package jp.syvomex.eq.canvas;
import android.graphics.Path;

public class MyCanvas {
    // Outline of the bonus point text, scaled to width x height and offset by (x, y)
    public Path getTextBonusPointPath(float width, float height, float x, float y) {
        Path path = new Path();
        path.moveTo(x+0.04F*width, y+0.556F*height);
        path.cubicTo(x+0.034F*width, y+0.677F*height, x+0.027F*width, y+0.783F*height, x+0.017F*width, y+0.857F*height);
        path.lineTo(x+0.0F*width, y+0.777F*height);
        path.cubicTo(x+0.009F*width, y+0.711F*height, x+0.016F*width, y+0.619F*height, x+0.021F*width, y+0.501F*height);
        path.lineTo(x+0.04F*width, y+0.556F*height);

        // Each contour is closed before the next moveTo. Without the close, fill would still end
        // the shape, but a stroked outline would leave the last edge open.
        path.close();
        path.moveTo(x+0.07F*width, y+0.411F*height);
        path.lineTo(x+0.07F*width, y+0.812F*height);
        path.cubicTo(x+0.07F*width, y+0.887F*height, x+0.066F*width, y+0.936F*height, x+0.061F*width, y+0.961F*height);
        path.cubicTo(x+0.055F*width, y+0.99F*height, x+0.047F*width, y+0.99F*height, x+0.033F*width, y+0.989F*height);
        path.cubicTo(x+0.032F*width, y+0.948F*height, x+0.029F*width, y+0.887F*height, x+0.027F*width, y+0.843F*height);
        path.cubicTo(x+0.032F*width, y+0.845F*height, x+0.042F*width, y+0.846F*height, x+0.044F*width, y+0.846F*height);
        path.cubicTo(x+0.048F*width, y+0.846F*height, x+0.049F*width, y+0.836F*height, x+0.049F*width, y+0.814F*height);
        path.lineTo(x+0.049F*width, y+0.411F*height);
        path.lineTo(x+0.008F*width, y+0.411F*height);
        path.lineTo(x+0.008F*width, y+0.259F*height);
        path.lineTo(x+0.049F*width, y+0.259F*height);
        path.lineTo(x+0.049F*width, y+0.062F*height);
        path.lineTo(x+0.074F*width, y+0.071F*height);
        path.cubicTo(x+0.074F*width, y+0.085F*height, x+0.073F*width, y+0.096F*height, x+0.07F*width, y+0.099F*height);
        path.lineTo(x+0.07F*width, y+0.259F*height);
        path.lineTo(x+0.111F*width, y+0.259F*height);
        path.lineTo(x+0.111F*width, y+0.411F*height);
        path.lineTo(x+0.07F*width, y+0.411F*height);

        path.close();
        path.moveTo(x+0.094F*width, y+0.491F*height);
        path.cubicTo(x+0.103F*width, y+0.576F*height, x+0.113F*width, y+0.693F*height, x+0.119F*width, y+0.775F*height);
        path.lineTo(x+0.1F*width, y+0.858F*height);
        path.cubicTo(x+0.096F*width, y+0.774F*height, x+0.085F*width, y+0.628F*height, x+0.077F*width, y+0.556F*height);
        path.lineTo(x+0.094F*width, y+0.491F*height);

        path.close();
        path.moveTo(x+0.09F*width, y+0.047F*height);
        path.cubicTo(x+0.095F*width, y+0.082F*height, x+0.102F*width, y+0.146F*height, x+0.105F*width, y+0.184F*height);
        path.lineTo(x+0.096F*width, y+0.24F*height);
        path.cubicTo(x+0.093F*width, y+0.203F*height, x+0.085F*width, y+0.131F*height, x+0.081F*width, y+0.099F*height);
        path.lineTo(x+0.09F*width, y+0.047F*height);

        path.close();
        path.moveTo(x+0.111F*width, y+0.0F*height);
        path.cubicTo(x+0.116F*width, y+0.038F*height, x+0.123F*width, y+0.097F*height, x+0.126F*width, y+0.135F*height);
        path.lineTo(x+0.117F*width, y+0.191F*height);
        path.cubicTo(x+0.114F*width, y+0.154F*height, x+0.106F*width, y+0.088F*height, x+0.102F*width, y+0.054F*height);
        path.lineTo(x+0.111F*width, y+0.0F*height);

        path.close();
        path.moveTo(x+0.14F*width, y+0.429F*height);
        path.lineTo(x+0.253F*width, y+0.429F*height);
        path.lineTo(x+0.253F*width, y+0.59F*height);
        path.lineTo(x+0.146F*width, y+0.59F*height);
        path.cubicTo(x+0.145F*width, y+0.6F*height, x+0.143F*width, y+0.608F*height, x+0.141F*width, y+0.61F*height);
        path.lineTo(x+0.14F*width, y+0.429F*height);

        path.close();
        path.moveTo(x+0.387F*width, y+0.461F*height);
        path.lineTo(x+0.341F*width, y+0.461F*height);
        path.cubicTo(x+0.338F*width, y+0.698F*height, x+0.329F*width, y+0.863F*height, x+0.3F*width, y+1.0F*height);
        path.cubicTo(x+0.296F*width, y+0.967F*height, x+0.288F*width, y+0.92F*height, x+0.282F*width, y+0.891F*height);
        path.cubicTo(x+0.309F*width, y+0.778F*height, x+0.317F*width, y+0.654F*height, x+0.32F*width, y+0.461F*height);
        path.lineTo(x+0.273F*width, y+0.461F*height);
        path.lineTo(x+0.273F*width, y+0.307F*height);
        path.lineTo(x+0.32F*width, y+0.307F*height);
        path.lineTo(x+0.32F*width, y+0.048F*height);
        path.lineTo(x+0.347F*width, y+0.06F*height);
        path.cubicTo(x+0.347F*width, y+0.075F*height, x+0.345F*width, y+0.084F*height, x+0.342F*width, y+0.087F*height);
        path.cubicTo(x+0.342F*width, y+0.166F*height, x+0.342F*width, y+0.239F*height, x+0.342F*width, y+0.307F*height);
        path.lineTo(x+0.387F*width, y+0.307F*height);
        path.lineTo(x+0.387F*width, y+0.461F*height);

        path.close();
        path.moveTo(x+0.497F*width, y+0.181F*height);
        path.cubicTo(x+0.496F*width, y+0.19F*height, x+0.495F*width, y+0.198F*height, x+0.494F*width, y+0.202F*height);
        path.cubicTo(x+0.486F*width, y+0.339F*height, x+0.48F*width, y+0.428F*height, x+0.47F*width, y+0.544F*height);
        path.cubicTo(x+0.482F*width, y+0.625F*height, x+0.501F*width, y+0.758F*height, x+0.513F*width, y+0.854F*height);
        path.lineTo(x+0.495F*width, y+0.981F*height);
        path.cubicTo(x+0.485F*width, y+0.887F*height, x+0.467F*width, y+0.74F*height, x+0.456F*width, y+0.671F*height);
        path.cubicTo(x+0.443F*width, y+0.782F*height, x+0.427F*width, y+0.9F*height, x+0.411F*width, y+0.98F*height);
        path.cubicTo(x+0.407F*width, y+0.945F*height, x+0.4F*width, y+0.886F*height, x+0.395F*width, y+0.856F*height);
        path.cubicTo(x+0.427F*width, y+0.722F*height, x+0.454F*width, y+0.491F*height, x+0.466F*width, y+0.274F*height);
        path.lineTo(x+0.407F*width, y+0.274F*height);
        path.lineTo(x+0.407F*width, y+0.121F*height);
        path.lineTo(x+0.478F*width, y+0.121F*height);
        path.lineTo(x+0.481F*width, y+0.113F*height);
        path.lineTo(x+0.497F*width, y+0.181F*height);

        path.close();
        // This contour is the one starting at the first moveTo, shifted right by 0.526 of the
        // width (105.2 px at width=200). Keep the two in step if either is edited.
        path.moveTo(x+0.566F*width, y+0.556F*height);
        path.cubicTo(x+0.56F*width, y+0.677F*height, x+0.553F*width, y+0.783F*height, x+0.543F*width, y+0.857F*height);
        path.lineTo(x+0.526F*width, y+0.777F*height);
        path.cubicTo(x+0.535F*width, y+0.711F*height, x+0.542F*width, y+0.619F*height, x+0.547F*width, y+0.501F*height);
        path.lineTo(x+0.566F*width, y+0.556F*height);

        path.close();
        // This contour is the second one shifted right by 0.526 of the width. An edit to one
        // should be mirrored in the other.
        path.moveTo(x+0.596F*width, y+0.411F*height);
        path.lineTo(x+0.596F*width, y+0.812F*height);
        path.cubicTo(x+0.596F*width, y+0.887F*height, x+0.592F*width, y+0.936F*height, x+0.587F*width, y+0.961F*height);
        path.cubicTo(x+0.581F*width, y+0.99F*height, x+0.573F*width, y+0.99F*height, x+0.559F*width, y+0.989F*height);
        path.cubicTo(x+0.558F*width, y+0.948F*height, x+0.555F*width, y+0.887F*height, x+0.553F*width, y+0.843F*height);
        path.cubicTo(x+0.558F*width, y+0.845F*height, x+0.568F*width, y+0.846F*height, x+0.57F*width, y+0.846F*height);
        path.cubicTo(x+0.574F*width, y+0.846F*height, x+0.575F*width, y+0.836F*height, x+0.575F*width, y+0.814F*height);
        path.lineTo(x+0.575F*width, y+0.411F*height);
        path.lineTo(x+0.534F*width, y+0.411F*height);
        path.lineTo(x+0.534F*width, y+0.259F*height);
        path.lineTo(x+0.575F*width, y+0.259F*height);
        path.lineTo(x+0.575F*width, y+0.062F*height);
        path.lineTo(x+0.6F*width, y+0.071F*height);
        path.cubicTo(x+0.6F*width, y+0.085F*height, x+0.599F*width, y+0.096F*height, x+0.596F*width, y+0.099F*height);
        path.lineTo(x+0.596F*width, y+0.259F*height);
        path.lineTo(x+0.637F*width, y+0.259F*height);
        path.lineTo(x+0.637F*width, y+0.411F*height);
        path.lineTo(x+0.596F*width, y+0.411F*height);

        path.close();
        // This contour is the third one, again shifted right by 0.526 of the width.
        path.moveTo(x+0.62F*width, y+0.491F*height);
        path.cubicTo(x+0.629F*width, y+0.576F*height, x+0.639F*width, y+0.693F*height, x+0.645F*width, y+0.775F*height);
        path.lineTo(x+0.626F*width, y+0.858F*height);
        path.cubicTo(x+0.622F*width, y+0.774F*height, x+0.61F*width, y+0.628F*height, x+0.603F*width, y+0.556F*height);
        path.lineTo(x+0.62F*width, y+0.491F*height);

        path.close();
        // This is the outer ring of a loop. It runs top, right, bottom, left, which is clockwise
        // on screen since y grows downward. Together with the next contour, it only shows a hole
        // because the two run in opposite directions.
        path.moveTo(x+0.635F*width, y+0.003F*height);
        path.cubicTo(x+0.643F*width, y+0.003F*height, x+0.649F*width, y+0.054F*height, x+0.649F*width, y+0.116F*height);
        path.cubicTo(x+0.649F*width, y+0.179F*height, x+0.643F*width, y+0.229F*height, x+0.635F*width, y+0.229F*height);
        path.cubicTo(x+0.627F*width, y+0.229F*height, x+0.62F*width, y+0.179F*height, x+0.62F*width, y+0.116F*height);
        path.cubicTo(x+0.62F*width, y+0.052F*height, x+0.627F*width, y+0.003F*height, x+0.635F*width, y+0.003F*height);

        path.close();
        // This is the inner ring, drawn counterclockwise (right, top, left, bottom) against the
        // outer ring. Under Path's default winding fill rule, the opposite directions cancel and
        // leave the centre empty. Reversing this contour, or drawing it clockwise, fills the hole.
        // The even-odd rule would keep the hole either way.
        path.moveTo(x+0.644F*width, y+0.116F*height);
        path.cubicTo(x+0.644F*width, y+0.077F*height, x+0.64F*width, y+0.045F*height, x+0.635F*width, y+0.045F*height);
        path.cubicTo(x+0.63F*width, y+0.045F*height, x+0.625F*width, y+0.077F*height, x+0.625F*width, y+0.116F*height);
        path.cubicTo(x+0.625F*width, y+0.155F*height, x+0.63F*width, y+0.187F*height, x+0.635F*width, y+0.187F*height);
        path.cubicTo(x+0.64F*width, y+0.187F*height, x+0.644F*width, y+0.153F*height, x+0.644F*width, y+0.116F*height);

        path.close();
        path.moveTo(x+0.712F*width, y+0.52F*height);
        path.cubicTo(x+0.701F*width, y+0.576F*height, x+0.684F*width, y+0.651F*height, x+0.67F*width, y+0.7F*height);
        path.cubicTo(x+0.668F*width, y+0.664F*height, x+0.662F*width, y+0.606F*height, x+0.658F*width, y+0.576F*height);
        path.cubicTo(x+0.693F*width, y+0.459F*height, x+0.733F*width, y+0.242F*height, x+0.753F*width, y+0.053F*height);
        path.lineTo(x+0.774F*width, y+0.169F*height);
        path.cubicTo(x+0.773F*width, y+0.178F*height, x+0.771F*width, y+0.183F*height, x+0.769F*width, y+0.182F*height);
        path.cubicTo(x+0.759F*width, y+0.261F*height, x+0.746F*width, y+0.342F*height, x+0.734F*width, y+0.415F*height);
        path.lineTo(x+0.738F*width, y+0.428F*height);
        path.cubicTo(x+0.738F*width, y+0.439F*height, x+0.737F*width, y+0.448F*height, x+0.734F*width, y+0.451F*height);
        path.lineTo(x+0.734F*width, y+0.995F*height);
        path.lineTo(x+0.712F*width, y+0.995F*height);
        path.lineTo(x+0.712F*width, y+0.52F*height);

        path.close();
        path.moveTo(x+0.795F*width, y+0.118F*height);
        path.cubicTo(x+0.808F*width, y+0.149F*height, x+0.824F*width, y+0.206F*height, x+0.834F*width, y+0.255F*height);
        path.lineTo(x+0.823F*width, y+0.402F*height);
        path.cubicTo(x+0.814F*width, y+0.352F*height, x+0.797F*width, y+0.294F*height, x+0.785F*width, y+0.258F*height);
        path.lineTo(x+0.795F*width, y+0.118F*height);

        path.close();
        // This is a thin closed sliver. Its two long edges run close together, so a small change
        // in a control point can make them cross and twist the fill.
        path.moveTo(x+0.788F*width, y+0.825F*height);
        path.cubicTo(x+0.833F*width, y+0.719F*height, x+0.864F*width, y+0.513F*height, x+0.879F*width, y+0.223F*height);
        path.cubicTo(x+0.885F*width, y+0.261F*height, x+0.892F*width, y+0.292F*height, x+0.898F*width, y+0.318F*height);
        path.cubicTo(x+0.882F*width, y+0.606F*height, x+0.85F*width, y+0.832F*height, x+0.805F*width, y+0.958F*height);
        path.cubicTo(x+0.805F*width, y+0.969F*height, x+0.804F*width, y+0.981F*height, x+0.803F*width, y+0.986F*height);
        path.lineTo(x+0.788F*width, y+0.825F*height);

        path.close();
        // This contour touches the right edge, at 1.0 of the width on the following curve.
        // Shifting its points further right would draw outside the width x height box.
        path.moveTo(x+0.989F*width, y+0.664F*height);
        path.cubicTo(x+0.978F*width, y+0.616F*height, x+0.961F*width, y+0.552F*height, x+0.949F*width, y+0.512F*height);
        path.lineTo(x+0.949F*width, y+0.989F*height);
        path.lineTo(x+0.927F*width, y+0.989F*height);
        path.lineTo(x+0.927F*width, y+0.055F*height);
        path.lineTo(x+0.953F*width, y+0.066F*height);
        path.cubicTo(x+0.953F*width, y+0.078F*height, x+0.952F*width, y+0.09F*height, x+0.949F*width, y+0.094F*height);
        path.lineTo(x+0.949F*width, y+0.386F*height);
        path.lineTo(x+0.953F*width, y+0.344F*height);
        path.cubicTo(x+0.967F*width, y+0.384F*height, x+0.987F*width, y+0.451F*height, x+1.0F*width, y+0.505F*height);
        path.lineTo(x+0.989F*width, y+0.664F*height);

        path.close();
        return path;
    }
}
